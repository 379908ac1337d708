/*
 * A video-certification screen that binds R.layout.delegate_video_certification and sets its
 * title. Its back button closes it. Its capture button asks for storage, camera and microphone
 * runtime permissions through AndPermission, then opens the video screen in "auth" mode or shows a
 * missing-permission dialog.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class VideoCertificationDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView tvTitle;

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_certification;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("视频认证");
    }

    public static VideoCertificationDelegate newInstance() {
        VideoCertificationDelegate fragment = new VideoCertificationDelegate();
        return fragment;
    }

    @OnClick({R.id.iv_click_cr, R.id.topbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.iv_click_cr:
                // All four permissions are needed, because the next screen records video with
                // sound and reads or writes files.
                AndPermission.with(_mActivity)
                        .runtime()
                        .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE,
                                Permission.CAMERA,Permission.RECORD_AUDIO)
                        .onGranted(permissions -> {
                            // Passes "auth" so VideoDynamicDelegate opens for certification, and
                            // uses startWithPop so this screen is removed rather than left on the
                            // back stack.
                            startWithPop(VideoDynamicDelegate.newInstance("auth"));

                        })
                        .onDenied(permissions -> {
                            // On denial, the host activity shows its missing-permission dialog,
                            // and the user stays on this screen.
                            getProxyActivity().showMissingPermissionDialog();
                        })
                        .start();
                break;
            default:break;
        }
    }
}
