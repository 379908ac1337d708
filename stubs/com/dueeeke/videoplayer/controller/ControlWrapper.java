// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer.controller): what a control component may do
// with the player.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {
    private final VideoView mPlayer;

    public ControlWrapper(VideoView player) {
        mPlayer = player;
    }

    public void togglePlay() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.resume();
        }
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }
}
