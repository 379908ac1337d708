/*
 * Plays, full screen, the video whose address arrives in the "url" intent extra, using the
 * JZVideoPlayer library. It hides the action bar and makes the status bar translucent before
 * inflating the layout, and it releases every player when paused.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.renrivik.rerurneeapp.R;

import qiu.niorgai.StatusBarCompat;

/**
 * Description : 播放视频界面
 */
public class VideoPalyActivity extends AppCompatActivity {
    JZVideoPlayerStandard jzVideoPlayerStandard;
    ImageView imageView;
    private String videoUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Reads the extra before the layout is set. An intent without extras fails here.
        videoUrl = getIntent().getExtras().getString("url");
        if (actionBar != null) {
            actionBar.hide();
        }
        StatusBarCompat.translucentStatusBar(VideoPalyActivity.this, true);
        setContentView(R.layout.delegate_my_using_video);
        jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        // The video is set up with an empty title.
        jzVideoPlayerStandard.setUp(videoUrl, 0, "");
        jzVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the normal back handling and then finish, so the activity closes even when
                // the player had consumed the back press.
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all players whenever the activity pauses, so playback does not continue in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself and returns true, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
