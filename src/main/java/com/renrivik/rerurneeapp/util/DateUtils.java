package com.renrivik.rerurneeapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on pattern strings such as "yyyy-MM-dd".
 */
public class DateUtils {

    /**
     * Number of days of the month of a "yyyy-MM-dd" date, e.g. "2000-02-01" gives 29. An
     * unreadable date gives 30.
     */
    public static int getDaysOfMonth(String date) {
        Date parsed = parse(date, "yyyy-MM-dd");
        if (parsed == null) {
            return 30;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses date with pattern. An unreadable date gives the epoch, so it reads as long ago.
     */
    public static Date getString2FormatDate(String date, String pattern) {
        Date parsed = parse(date, pattern);
        return parsed == null ? new Date(0) : parsed;
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
