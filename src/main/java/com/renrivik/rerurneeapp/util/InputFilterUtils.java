package com.renrivik.rerurneeapp.util;

/**
 * Filters applied to text fields while the user types. Each returns the text to put back into
 * the field; it equals the input when nothing had to be removed.
 */
public class InputFilterUtils {

    /**
     * Anything that is not a letter, a digit or a Chinese character (emoji, punctuation, spaces).
     */
    private static final String NOT_NAME_CHARS = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";

    /**
     * Keeps letters, digits and Chinese characters.
     */
    public static String stringFilter(String str) {
        return str == null ? "" : str.replaceAll(NOT_NAME_CHARS, "");
    }

    /**
     * Keeps the digits of a phone number, at most 11.
     */
    public static String isMobileNo(String str) {
        String digits = str == null ? "" : str.replaceAll("[^0-9]", "");
        return digits.length() > 11 ? digits.substring(0, 11) : digits;
    }

    /**
     * Removes emoji and other characters a nickname may not hold.
     */
    public static String nickNameCode(String str) {
        return stringFilter(str);
    }
}
