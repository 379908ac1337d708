/*
 * Holds one shared photo Uri behind a process-wide singleton, so the code that sets a capture
 * target and the code that reads it later use the same instance; the path stays null until setPath
 * is called.
 */
package com.renrivik.jo3.core.ui.camera;

import android.net.Uri;

/**
 * 自定义照片保存文件夹和name
 */
public final class CamerImageBean {

    //单例
    private static final CamerImageBean INSTACE = new CamerImageBean();
    //全局Uri
    private Uri mPath = null;

    //获取实例化对象
    public static CamerImageBean getInstace() {
        return INSTACE;
    }

    public Uri getPath() {
        return mPath;
    }

    public void setPath(Uri path) {
        this.mPath = path;
    }

}
