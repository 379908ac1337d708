/*
 * Serializable record for one image, with path, name, time, size and a selection flag that starts
 * false. Equality compares paths ignoring case and falls back to identity for non-Image objects.
 */
package com.renrivik.jo3.core.selectimage.bean;

import java.io.Serializable;

public class Image implements Serializable{

    public String path;
    public String name;
    public long time;
    public boolean isSelect;
    public int height;
    public int width;

    public Image(String path, String name, long time,int width,int height) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.height = height;
        this.width = width;
        isSelect = false;
    }

    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
