/*
 * Serializable record of an image holding a local path, name, time, size, a url and a flag saying
 * whether it is a network image. Equality goes by path alone, so two beans with the same path but
 * different urls count as equal.
 */
package com.renrivik.jo3.core.selectimage.bean;

import java.io.Serializable;

public class UpdateImageBean implements Serializable {

    public String path;
    public String name;
    public long time;
    public int height;
    public int width;
    public String url;
    public boolean isNetImage;

    /**
     * The six-argument form leaves isNetImage false, and the seven-argument constructor sets it
     * explicitly.
     */
    public UpdateImageBean(String path, String name, long time, int width, int height, String url) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.height = height;
        this.width = width;
        this.url = url;
        isNetImage = false;
    }

    public UpdateImageBean(String path, String name, long time, int width, int height, String url, boolean isNetImage) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.height = height;
        this.width = width;
        this.url = url;
        this.isNetImage = isNetImage;
    }

    /**
     * Equal to another UpdateImageBean whose path matches ignoring case. Any other object is logged
     * and then compared by identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            UpdateImageBean other = (UpdateImageBean) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
