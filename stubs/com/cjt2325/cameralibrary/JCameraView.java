// Stand-in for CameraView (com.cjt2325.cameralibrary.JCameraView, the project's fork with
// setOnCofimAndcancleListener): there is no camera here, so the record button writes a small
// placeholder recording into the save path (the app's cache dir by default). Confirm hands it to
// JCameraListener.recordSuccess; cancel deletes it and shows the record button again.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.state.CameraMachine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class JCameraView extends FrameLayout {

    public interface onCofimAndcancleListener {
        void oncofim(CameraMachine mCameraMachine);

        void onCancle(CameraMachine mCameraMachine, VideoView mVideoView, float mSecondTime);
    }

    private final VideoView mVideoView;
    private final TextView mRecordButton;
    private final LinearLayout mResultBar;
    private final CameraMachine mMachine;
    private String mSaveVideoPath;
    private int mMediaQuality;
    private JCameraListener mJCameraListener;
    private onCofimAndcancleListener mOnCofimAndcancleListener;
    private File mRecordedFile;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int margin = dp(40);
        mRecordButton = createButton(context, "录制");
        LayoutParams recordParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        recordParams.bottomMargin = margin;
        addView(mRecordButton, recordParams);
        mResultBar = new LinearLayout(context);
        TextView cancel = createButton(context, "取消");
        TextView confirm = createButton(context, "确定");
        mResultBar.addView(cancel);
        mResultBar.addView(new View(context), new LinearLayout.LayoutParams(margin * 2, 1));
        mResultBar.addView(confirm);
        LayoutParams resultParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        resultParams.bottomMargin = margin;
        addView(mResultBar, resultParams);
        mResultBar.setVisibility(GONE);

        mMachine = new CameraMachine(this::deliverRecording, this::discardRecording);
        mRecordButton.setOnClickListener(v -> record());
        confirm.setOnClickListener(v -> {
            if (mOnCofimAndcancleListener != null) {
                mOnCofimAndcancleListener.oncofim(mMachine);
            } else {
                mMachine.confirm();
            }
        });
        cancel.setOnClickListener(v -> {
            float screenProp = getWidth() == 0 ? 1f : (float) getHeight() / getWidth();
            if (mOnCofimAndcancleListener != null) {
                mOnCofimAndcancleListener.onCancle(mMachine, mVideoView, screenProp);
            } else {
                mMachine.cancle(mVideoView.getHolder(), screenProp);
            }
        });
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(20), dp(12), dp(20), dp(12));
        return button;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setSaveVideoPath(String path) {
        mSaveVideoPath = path;
    }

    /**
     * Bit rate the recording is made with.
     */
    public void setMediaQuality(int quality) {
        mMediaQuality = quality;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        mJCameraListener = listener;
    }

    public void setOnCofimAndcancleListener(onCofimAndcancleListener listener) {
        mOnCofimAndcancleListener = listener;
    }

    private void record() {
        File dir = mSaveVideoPath != null ? new File(mSaveVideoPath) : getContext().getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            dir = getContext().getCacheDir();
        }
        File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only this text, not video. The quality value ends up nowhere but in
            // that text, whereas CameraView hands it to the recorder as the bit rate.
            out.write(("placeholder recording, no camera; bit rate " + mMediaQuality).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        mRecordedFile = file;
        mRecordButton.setVisibility(GONE);
        mResultBar.setVisibility(VISIBLE);
    }

    private void deliverRecording() {
        if (mRecordedFile == null) {
            return;
        }
        String path = mRecordedFile.getAbsolutePath();
        mRecordedFile = null;
        showRecordButton();
        if (mJCameraListener != null) {
            // Gives a 1x1 blank bitmap where CameraView gives the recording's first frame.
            // captureSuccess is never called, since this stub takes no photos.
            mJCameraListener.recordSuccess(path, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }
    }

    private void discardRecording() {
        if (mRecordedFile != null) {
            mRecordedFile.delete();
            mRecordedFile = null;
        }
        showRecordButton();
    }

    private void showRecordButton() {
        mResultBar.setVisibility(GONE);
        mRecordButton.setVisibility(VISIBLE);
    }
}
