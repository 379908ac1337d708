/*
 * String keys for the registration steps. KEY and OVER share the value "registerProcess". Every
 * other key except MOBILE is built as KEY plus "_" plus the step name; NICKNAME, for example,
 * becomes "registerProcess_NICKNAME". MOBILE is written out directly with a capitalised prefix.
 */
package com.renrivik.rerurneeapp.constant;

public class RegisterProcess {
    public static final String KEY = "registerProcess";
    /**
     * Because OVER equals KEY, comparing against either one matches the same stored value.
     */
    public static final String OVER = KEY;
    public static final String MOBILE = "RegisterProcess_MOBILE";
    public static final String NICKNAME = KEY + "_" + "NICKNAME";
    public static final String SEX = KEY + "_" + "SEX";
    public static final String BIRTHDAY = KEY + "_" + "BIRTHDAY";
    public static final String HEIGHT = KEY + "_" + "HEIGHT";
    public static final String LOCATION = KEY + "_" + "LOCATION";
    public static final String EDUCATION = KEY + "_" + "EDUCATION";
    public static final String MARITAL = KEY + "_" + "MARITAL";
    public static final String INCOME = KEY + "_" + "INCOME";
}
