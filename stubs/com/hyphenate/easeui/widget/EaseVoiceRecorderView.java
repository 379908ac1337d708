// Stand-in for EaseUI (com.hyphenate.easeui.widget): records a voice message while the speak
// button is held, built in code. It shows itself during recording; sliding up above the button
// and releasing cancels, releasing on the button hands the file and its length (seconds) to the
// callback.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class EaseVoiceRecorderView extends LinearLayout {

    private static final String HINT_SLIDE_UP = "手指上滑，取消发送";
    private static final String HINT_RELEASE = "松开手指，取消发送";

    private TextView hintView;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        build(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xAA000000);
        int padding = EaseCommonUtils.dp2px(context, 16);
        setPadding(padding, padding, padding, padding);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        // Only a text hint is shown, unlike EaseUI's recorder view, which also shows a microphone
        // image that changes with the recording volume.
        addView(hintView);
        setVisibility(GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                if (!startRecording()) {
                    v.setPressed(false);
                    Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                hintView.setText(event.getY() < 0 ? HINT_RELEASE : HINT_SLIDE_UP);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                    return true;
                }
                int length = stopRecording();
                if (length > 0) {
                    if (callback != null) {
                        callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    }
                } else {
                    discardRecording();
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private boolean startRecording() {
        File dir = PathUtil.getInstance().getVoicePath();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        voiceFile = new File(dir, EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            releaseRecorder();
            return false;
        }
        startTime = System.currentTimeMillis();
        hintView.setText(HINT_SLIDE_UP);
        setVisibility(VISIBLE);
        return true;
    }

    /**
     * Stops the recording and answers its length in whole seconds (0 when nothing was recorded).
     */
    private int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        int length = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            length = 0;
        }
        releaseRecorder();
        return length;
    }

    private void discardRecording() {
        stopRecording();
        if (voiceFile != null) {
            voiceFile.delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        setVisibility(GONE);
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
