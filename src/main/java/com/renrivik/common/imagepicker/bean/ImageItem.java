/*
 * Wraps one local image path; Serializable so a list of these can be put into an intent extra.
 */
package com.renrivik.common.imagepicker.bean;

import java.io.Serializable;

/**
 * 选中的图片
 */
public class ImageItem implements Serializable {

    public String path;     // 图片的本地路径

    public ImageItem(String path) {
        this.path = path;
    }
}
