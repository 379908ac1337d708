// Stand-in for CameraView (com.cjt2325.cameralibrary.state.CameraMachine): the state after a
// recording; confirm() hands the recording on, cancle(...) drops it and returns to the preview.
package com.cjt2325.cameralibrary.state;

import android.view.SurfaceHolder;

public class CameraMachine {
    private final Runnable mConfirmAction;
    private final Runnable mCancelAction;

    public CameraMachine(Runnable confirmAction, Runnable cancelAction) {
        mConfirmAction = confirmAction;
        mCancelAction = cancelAction;
    }

    public void confirm() {
        mConfirmAction.run();
    }

    /**
     * The holder and screen ratio are those of the preview the recording is dropped from.
     */
    public void cancle(SurfaceHolder holder, float screenProp) {
        mCancelAction.run();
    }
}
