// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer.player.VideoView): a FrameLayout that plays its
// URL with the platform VideoView, keeps the play state (idle / playing / paused) and shows the
// controller on top.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class VideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private final android.widget.VideoView mSurface;
    private BaseVideoController mController;
    private String mUrl;
    private boolean mLooping;
    private int mScreenScaleType;
    private int mPlayState = STATE_IDLE;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurface = new android.widget.VideoView(context);
        addView(mSurface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurface.setOnPreparedListener(mp -> mp.setLooping(mLooping));
        // When playback ends, the state goes back to STATE_IDLE. DKVideoPlayer reports
        // STATE_PLAYBACK_COMPLETED at that point instead.
        mSurface.setOnCompletionListener(mp -> setPlayState(STATE_IDLE));
        mSurface.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * How the picture fills the view; the platform player used here always fits it inside.
     */
    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            if (controller.getParent() == null) {
                addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            controller.setMediaPlayer(this);
            controller.setPlayState(mPlayState);
        }
    }

    public void start() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        mSurface.setVideoURI(Uri.parse(mUrl));
        mSurface.start();
        // The state jumps straight to STATE_PLAYING. DKVideoPlayer first passes through
        // STATE_PREPARING and STATE_PREPARED.
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            mSurface.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED) {
            mSurface.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        mSurface.stopPlayback();
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        if (mController != null) {
            mController.setPlayState(playState);
        }
    }
}
