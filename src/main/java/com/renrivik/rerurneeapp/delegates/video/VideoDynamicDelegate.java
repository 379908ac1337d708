/*
 * Shows the entry screen for recording a video, titled for either authentication or a video post
 * depending on the "from_page" argument. onBindView turns that argument into videotag, and
 * startVideoRecord later passes the tag to RecordingVideoDelegate. Tapping the record image first
 * shows a permission note dialog. On its has-permission callback, startVideoRecord opens the
 * recorder directly or requests the three permissions first. Skip restarts LauncherActivity and
 * logs an analytics event, and back pops this fragment.
 */
package com.renrivik.rerurneeapp.delegates.video;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.RecordingVideoDelegate;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

public class VideoDynamicDelegate extends LeftDelegate {
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_skip)
    TextView skipTextView;
    private String mFromPage;
    /**
     * Tag handed to RecordingVideoDelegate: "0" when opened from "auth", "1" for any other origin.
     * onBindView sets it before any click can read it.
     */
    private  String  videotag="0";

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_certification;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {

        // getArguments() is set only by newInstance. A null "from_page" takes the else branch
        // because TextUtils.equals returns false.
        mFromPage = getArguments().getString("from_page");
        if (TextUtils.equals("auth",mFromPage)){
            videotag="0";
            tvTitle.setText("视频认证");
        }else {
            videotag="1";
            tvTitle.setText("视频动态");
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Callers in this package pass "main" (VideoListDelegate) and "detail" (VideoPlayDelegate),
     * and both give videotag "1".
     */
    public static VideoDynamicDelegate newInstance(String fromPage) {
        Bundle args = new Bundle();
        VideoDynamicDelegate fragment = new VideoDynamicDelegate();
        args.putString("from_page",fromPage);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.iv_click_cr,R.id.topbar_back,R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_click_cr:
                // Only the has-permission callback starts recording. The no-permission callback
                // shows the activity's missing-permission dialog, and cancel does nothing.
                showPermissionNoteDialog(getString(R.string.string_xiangji_maikefeng_permission_note), new PermissionIsAllowCallback() {
                    @Override
                    public void onHasPermissionHandle() {
                        startVideoRecord();
                    }

                    @Override
                    public void onNoPermissionHandle() {
                        getProxyActivity().showMissingPermissionDialog();
                    }

                    @Override
                    public void onCancel() {

                    }
                },  "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA","android.permission.RECORD_AUDIO");
                break;
            case R.id.topbar_back:
                pop();
                break;
            case R.id.tv_skip:
                // Restarts the launcher, then records the skip event tagged with TOKEN.
                LauncherActivity.reStart(_mActivity);
                MobclickAgent.onEvent(getContext(), "_register_video_skip", TOKEN);
                break;
            default:
                break;
        }
    }

    private void startVideoRecord() {
        // The direct start needs all three permissions granted. If any one is missing,
        // AndPermission requests all three and opens the recorder only in onGranted; a denial ends
        // here with no feedback.
        if(
                ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            start(RecordingVideoDelegate.newInstance(videotag));
        }else {
            AndPermission.with(_mActivity)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA","android.permission.RECORD_AUDIO")
                    .onGranted(data -> {
                        start(RecordingVideoDelegate.newInstance(videotag));

                    }).start();
        }

    }

}
