// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform): the licence check stays in
// force and no licence is accepted here, so initialize always reports failure and liveness never runs.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    public static final int LICENSE_REFUSED = -1;
    public static final String LICENSE_REFUSED_MSG = "人脸识别授权失败（license 无效）";

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig mFaceConfig = new FaceConfig();
    private boolean mInitialized = false;

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        initialize(context, licenseId, licenseFileName, null);
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        // The licence is refused: this build carries no valid face licence.
        mInitialized = false;
        if (callback != null) {
            callback.initFailure(LICENSE_REFUSED, LICENSE_REFUSED_MSG);
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setFaceConfig(FaceConfig config) {
        mFaceConfig = config;
    }

    public FaceConfig getFaceConfig() {
        return mFaceConfig;
    }
}
