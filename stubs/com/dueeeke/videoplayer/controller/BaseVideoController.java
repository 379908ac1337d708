// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer.controller.BaseVideoController): the overlay of
// a VideoView; it holds control components and passes them the play state.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoController extends FrameLayout {
    private final List<IControlComponent> mComponents = new ArrayList<>();
    private ControlWrapper mControlWrapper;
    private int mPlayState = VideoView.STATE_IDLE;

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
    }

    /**
     * The controller's own layout, 0 for none.
     */
    protected abstract int getLayoutId();

    /**
     * A private component is already placed in some layout, so its view is not added here.
     */
    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        if (!mComponents.contains(component)) {
            mComponents.add(component);
        }
        if (!isPrivate && component.getView().getParent() == null) {
            addView(component.getView(), 0);
        }
        if (mControlWrapper != null) {
            component.attach(mControlWrapper);
        }
        component.onPlayStateChanged(mPlayState);
    }

    public void setMediaPlayer(VideoView player) {
        mControlWrapper = new ControlWrapper(player);
        for (IControlComponent component : mComponents) {
            component.attach(mControlWrapper);
        }
    }

    public void setPlayState(int playState) {
        mPlayState = playState;
        for (IControlComponent component : mComponents) {
            component.onPlayStateChanged(playState);
        }
    }
}
