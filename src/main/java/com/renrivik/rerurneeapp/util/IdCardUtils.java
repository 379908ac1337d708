package com.renrivik.rerurneeapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of ID numbers entered by the user.
 */
public class IdCardUtils {

    public static final String VALID = "该身份证有效！";

    /**
     * Weights of the first 17 digits of an 18-digit resident ID number.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Check character for each value of the weighted sum mod 11.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * The province-level region codes (the first two digits).
     */
    private static final int[] AREA_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * Validates an 18-digit resident ID number: the format, the region code, the birth date and
     * the check digit. Returns VALID ("该身份证有效！") when it passes, otherwise the message to show.
     */
    public static String IDCardValidate(String idStr) throws ParseException {
        String id = idStr == null ? "" : idStr.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return "身份证号码前17位应都为数字，最后一位应为数字或X。";
        }

        String birthday = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (!birthday.equals(format.format(date))) {
            return "身份证生日无效。";
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        if (born.after(now) || now.get(Calendar.YEAR) - born.get(Calendar.YEAR) > 150) {
            return "身份证生日不在有效范围。";
        }

        int area = Integer.parseInt(id.substring(0, 2));
        boolean areaFound = false;
        for (int code : AREA_CODES) {
            if (code == area) {
                areaFound = true;
                break;
            }
        }
        if (!areaFound) {
            return "身份证地区编码错误。";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != id.charAt(17)) {
            return "身份证无效，不是合法的身份证号码。";
        }
        return VALID;
    }

    /**
     * A WeChat ID: 6 to 20 characters, starting with a letter, then letters, digits, "_" or "-".
     */
    public static boolean isWechat(String wechat) {
        return wechat != null && wechat.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}");
    }
}
