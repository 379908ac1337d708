// Stand-in for the Baidu OCR UI (com.baidu.ocr.ui.camera): local quality control needs the native
// library, which is not present, so init reports error 10.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
    public static final int NATIVE_LOAD_FAILED = 10;
    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
        callback.onError(NATIVE_LOAD_FAILED, new UnsatisfiedLinkError("OCR native library not present"));
    }

    public static void release() {
        // init never loads the native part, so there is nothing to free.
    }
}
