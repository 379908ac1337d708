/*
 * One row of the help chat list, whose type picks how the row is shown; question and answer hold
 * the text for it.
 */
package com.renrivik.rerurneeapp.bean;

public class KefuBean {
    public static final int TYPE_HEAD = 0; // 问题
    public static final int TYPE_SEND = 1; // 自己
    public static final int TYPE_RECEIVE_TEXT = 2; // 别人
    /**
     * Fourth row type, for a received image; the type field's comment covers only the first three
     * values.
     */
    public static final int TYPE_RECEIVE_IMAGE = 3;
    public int type; // 0-question, 1-自己， 2-别人
    public String question;
    public String answer;

    public KefuBean(int type, String question, String answer) {
        this.type = type;
        this.question = question;
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "KefuBean{" +
                ", type=" + type +
                ", question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }
}
