/*
 * Holds a face image as a key plus Base64 text, and optionally a local path and a URL. Every field
 * can be set after construction.
 */
package com.renrivik.rerurneeapp.bean;

import java.io.Serializable;

public class FaceItem implements Serializable {
    String path;
    String base64Bitmap;
    String key;
    String url;

    /**
     * Sets only key and image data; path and url stay null until their setters are called.
     */
    public FaceItem(String key, String base64Bitmap) {
        this.base64Bitmap = base64Bitmap;
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBase64Bitmap(String base64Bitmap) {
        this.base64Bitmap = base64Bitmap;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getBase64Bitmap() {
        return base64Bitmap;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints the whole Base64 string, so the log output grows with the image size.
     */
    @Override
    public String toString() {
        return "FaceItem{" +
                "path='" + path + '\'' +
                ", base64Bitmap='" + base64Bitmap + '\'' +
                ", key='" + key + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
