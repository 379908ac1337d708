/*
 * Shows a screen titled "视频动态" with the user's avatar and a re-upload button. The button goes
 * through an AndPermission request for storage, camera and audio. A grant leads to
 * startVideoRecord and a denial to the activity's missing-permission dialog. startVideoRecord
 * re-checks the permissions, requests them again and calls openRecordPage from its grant callback.
 * Back pops the fragment.
 */
package com.renrivik.rerurneeapp.delegates.video;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.yanzhenjie.permission.AndPermission;

public class VideoJujueDelegate extends LeftDelegate {
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView avatarIv;

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_jujue;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("视频动态");
        // Loads the avatar stored in FACE into the header image through Glide, bound to the host
        // activity's lifecycle.
        Glide.with(_mActivity).load(FACE).into(avatarIv);
    }


    /**
     * Factory that stores the origin page under "from_page" in the arguments.
     */
    public static VideoJujueDelegate newInstance(String fromPage) {
        Bundle args = new Bundle();
        VideoJujueDelegate fragment = new VideoJujueDelegate();
        args.putString("from_page",fromPage);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.topbar_back, R.id.tv_reupload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                pop();
                break;
            case R.id.tv_reupload:
                // Requests four permissions: read and write storage, camera and audio. Only
                // onGranted continues to startVideoRecord.
                AndPermission.with(_mActivity)
                        .runtime()
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                        .onGranted(permissions -> {
                            startVideoRecord();
                        }).onDenied(permissions -> {
                            getProxyActivity().showMissingPermissionDialog();
                        }).start();
                    break;
                default:
                    break;
        }
    }

    private void startVideoRecord() {
        // Each check compares against PERMISSION_DENIED and the checks are joined by ||, so the
        // branch runs when at least one of the four permissions is granted. For example, with only
        // CAMERA granted the request below still runs. With none granted, nothing happens.
        if(
                ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_DENIED ||
                        ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED ||
                        ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_DENIED
                        || ActivityCompat.checkSelfPermission(getProxyActivity(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_DENIED){
            // Requests the same four permissions again; openRecordPage runs only in onGranted.
            AndPermission.with(_mActivity)
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                    .onGranted(data -> {
                        openRecordPage();
                    }).start();
        }
    }

    private void openRecordPage() {
    }

}
