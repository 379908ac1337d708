/*
 * Formats a millisecond timestamp string as a year-month-day date.
 */
package com.renrivik.jo3.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUitl {

    /**
     * 毫秒时间戳转日期, 例如 "20240131"
     */
    public static String stampToDate(String millis) {
        // Uses the device's default time zone; a non-numeric string throws NumberFormatException.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(new Date(Long.parseLong(millis)));
    }
}
