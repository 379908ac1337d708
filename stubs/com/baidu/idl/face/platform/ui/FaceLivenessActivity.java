// Stand-in for the Baidu face liveness SDK UI (com.baidu.idl.face.platform.ui.FaceLivenessActivity):
// the camera run starts only once FaceSDKManager holds an accepted licence; the licence is refused
// here, so the screen shows the refusal and no liveness run completes.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion = false;
    private TextView mTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipsView = new TextView(this);
        mTipsView.setGravity(Gravity.CENTER);
        setContentView(mTipsView);
        startPreview();
    }

    /**
     * (Re)starts a liveness run. Without an accepted licence no run is started.
     */
    protected void startPreview() {
        mIsCompletion = false;
        if (!FaceSDKManager.getInstance().isInitialized()) {
            mTipsView.setText(FaceSDKManager.LICENSE_REFUSED_MSG);
        }
    }

    /**
     * Called when a liveness run ends; a run is complete only when it ended OK.
     */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        mIsCompletion = status == FaceStatusNewEnum.OK;
        if (!mIsCompletion && message != null) {
            mTipsView.setText(message);
        }
    }

    protected Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
