/*
 * Registration step where the user chooses a profile photo and then moves on to the nickname step.
 * The class is its own image-upload listener. The picture dialog calls onTakePictureResult with a
 * local path to preview it, then onUploadResult with the uploaded URL, which is stored in the
 * bean's face field. next() will not move on until that field is set.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;

public class SetAvatarDelegate extends LeftDelegate implements LeftDelegate.IImageUploadListener {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    @BindView(R.id.set_avatar_iv)
    ImageView avatarIv;

    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_avatar;
    }

    @Override
    public void onBindView(final Bundle savedInstanceState, final View rootView) {
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {

        }
    }

    public static SetAvatarDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        SetAvatarDelegate fragment = new SetAvatarDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.topbar_back, R.id.set_avatar_iv, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:
                next();
                break;
            case R.id.set_avatar_iv:
                // Passes this delegate as the listener, so both callbacks below receive the
                // dialog's results.
                showPicDialog( 1000, 1000, true, true, this);
                break;
            case R.id.topbar_back://返回
                getActivity().onBackPressed();
                break;
        }
    }

    private static int REQUEST_CODE = 256;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void next() {
        // The check is on face rather than on the preview, so a photo that is shown but not
        // uploaded still blocks moving on.
        if (TextUtils.isEmpty(userProfileBean.face)) {
            toast("你还未选择照片");
            return;
        }
        start(SetNickNameDelegate.newInstance(userProfileBean));
    }

    @Override
    public void onTakePictureResult(String filePath) {
        // The preview comes from the local file before the upload finishes, so it can show even
        // when the upload later fails.
        avatarIv.setImageURI(Uri.parse(filePath));
    }

    @Override
    public void onUploadResult(String url) {
        if (!TextUtils.isEmpty(url)) {
            userProfileBean.face = url;
        } else {
            // An empty URL leaves any earlier face value unchanged.
            toast(R.string.upload_failure);
        }
    }
}
