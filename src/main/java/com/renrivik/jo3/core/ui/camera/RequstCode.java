/*
 * Integer request codes for camera, album, QR scan and crop results, so that request-code values
 * can be compared against one shared set.
 */
package com.renrivik.jo3.core.ui.camera;

public class RequstCode {
    //打开照相机
    public static final int TAKE_PHOTO = 4;
    //打开相册
    public static final int PICK_PHOTO = 5;
    //qr扫描
    public static final int SCAN = 7;
    //裁剪图片
    public static final  int CROP_PHOTO = 69;
    //错误
    public static final int CROP_ERROR = 96;
}
