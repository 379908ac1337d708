/*
 * Holds one image folder's name, path, cover image and image list. Two folders are equal when
 * their paths match ignoring case, and any non-Folder object is logged and compared by identity.
 */
package com.renrivik.jo3.core.selectimage.bean;

import java.util.ArrayList;
import java.util.List;

public class Folder {
    public String name;//当前文件夹的名字
    public String path;//当前文件夹的路径
    public Image cover;//此文件夹下的第一张图片封面
    public List<Image> images;//当前文件夹下的所有图片

    public Folder() {
        images = new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
