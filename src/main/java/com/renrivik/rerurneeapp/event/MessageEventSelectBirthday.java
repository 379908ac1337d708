/*
 * Event carrying a birthday picker selection: which part was picked, as one of the TYPE constants,
 * and its string value.
 */
package com.renrivik.rerurneeapp.event;

/**
 * 选择生日
 */
public class MessageEventSelectBirthday {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 3;
    public int type;
    public String value;

    public MessageEventSelectBirthday(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
