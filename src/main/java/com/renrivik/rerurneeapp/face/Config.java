/*
 * Static license ID and license file name that FaceLivenessExpActivity passes to
 * FaceSDKManager.initialize.
 */
package com.renrivik.rerurneeapp.face;

public class Config {

    public static String licenseID = "YOUR_FACE_LICENSE_ID";

    // 在平台申请的授权文件名
    public static String licenseFileName = "idl-license.face-android";

}
