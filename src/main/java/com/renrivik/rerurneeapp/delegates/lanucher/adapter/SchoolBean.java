package com.renrivik.rerurneeapp.delegates.lanucher.adapter;

/**
 * One row of the letter-indexed list. showPinYin is set by the adapter when the row is the first
 * of its letter and so shows the letter header.
 */
public class SchoolBean {
    public String name;
    public String letter;
    public boolean showPinYin;

    public SchoolBean(String name, String letter) {
        this.name = name;
        this.letter = letter;
    }
}
