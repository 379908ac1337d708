/*
 * Static checks for form input. Chekechejiahao only returns a boolean. The other four set "输入不能为空"
 * on the given field for an empty value or "输入格式不正确" for a mismatch, and return true only when the
 * whole value matches their pattern. A null value throws NullPointerException in every method.
 */
package com.renrivik.jo3.core.util;

import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Pattern;

public class EditTextUtil {

    //判断车架号字符
    public static boolean Chekechejiahao(String value) {
        String[] strings = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // 17
        if (value.length() != 17) {
            // For example, a 16-character value is rejected here before any character is looked
            // at.
            return false;
        }
        char[] chars = value.toCharArray();

        for (char c : chars) {
            // Character.isUpperCase and isDigit also accept non-ASCII letters and digits such as
            // 'Ä', while a lowercase 'a' fails.
            if (!Character.isUpperCase(c) && !Character.isDigit(c)) {
                return false;
            }
        }

        return true;
    }

    //判断手机号是否正确
    public static boolean ChekPhoneNumber(String value, TextInputEditText textInputEditText) {
        boolean check = false;
        // An empty string gets the empty-input error and false without reaching the pattern.
        if (value.isEmpty()) {
            textInputEditText.setError("输入不能为空");
        } else {
            // A 1, then one digit from 3 to 9, then nine digits. For example
            // 13812345678 matches, while 12812345678 fails.
            if (Pattern.matches(PHONE_PATTERN, value)) {
                check = true;
            } else {
                textInputEditText.setError("输入格式不正确");
            }
        }
        return check;
    }

    //判断银行卡卡号
    public static boolean ChekYinghangka(String value, TextInputEditText textInputEditText) {
        boolean check = false;
        if (value.isEmpty()) {
            textInputEditText.setError("输入不能为空");
        } else {
            // The first digit must be 1 to 9, then 14, 15 or 18 more digits follow, so only 15-,
            // 16- or 19-digit numbers pass.
            if (Pattern.matches(YINHANGKA_PATTERN, value)) {
                check = true;
            } else {
                textInputEditText.setError("输入格式不正确");
            }
        }
        return check;
    }

    //判断姓名  编号 非字母数字汉字
    public static boolean ChekText(String value, TextInputEditText textInputEditText) {
        boolean check = false;
        if (value.isEmpty()) {
            textInputEditText.setError("输入不能为空");
        } else {
            // Allows one or more CJK characters from U+4E00 to U+9FA5, ASCII letters or digits;
            // "张三A1" passes, while "张 三" fails on the space.
            if (Pattern.matches(EDIT_TEXT_PATTERN, value)) {
                check = true;
            } else {
                textInputEditText.setError("输入格式不正确");
            }
        }
        return check;
    }

    //判断位数

    public static boolean ChekA_Z(String value, TextInputEditText textInputEditText) {
        boolean check = false;
        if (value.isEmpty()) {
            textInputEditText.setError("输入不能为空");
        } else {
            // Pattern.matches needs the whole value to match, so {0,20} caps it at 20 letters or
            // digits; with the empty case handled above, 1 to 20 characters pass and 21 fail.
            if (Pattern.matches(A_Z_PATTERN, value)) {
                check = true;
            } else {
                textInputEditText.setError("输入格式不正确");
            }
        }
        return check;
    }

    //匹配手机号
    private static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";
    //匹配a-b  0-1
    private static final String A_Z_PATTERN = "[0-9A-Za-z]{0,20}";
    //匹配银行卡卡号
    private static final String YINHANGKA_PATTERN = "^([1-9]{1})(\\d{14,15}|\\d{18})$";
    //匹配  汉字  字母  数字
    private static final String EDIT_TEXT_PATTERN = "^[\\u4E00-\\u9FA5A-Za-z0-9]+$";
}
