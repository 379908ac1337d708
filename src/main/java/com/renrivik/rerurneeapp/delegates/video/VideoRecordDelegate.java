/*
 * Call-record screen that sets the top bar title and hosts a VideoRecordByMeDelegate in its
 * container. It pops itself when back is tapped.
 */
package com.renrivik.rerurneeapp.delegates.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

/**
 * 视频通话记录：标题栏 + 我的通话记录列表（VideoRecordByMeDelegate）。
 */
public class VideoRecordDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView tvTitle;

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_record;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("视频通话记录");
        // Checks for an existing child first. After a restore the child is already recreated, and
        // loading again would add a second copy.
        if (findChildFragment(VideoRecordByMeDelegate.class) == null) {
            loadRootFragment(R.id.fl_video_record_container, new VideoRecordByMeDelegate());
        }
    }

    @OnClick(R.id.topbar_back)
    void onBack() {
        pop();
    }
}
