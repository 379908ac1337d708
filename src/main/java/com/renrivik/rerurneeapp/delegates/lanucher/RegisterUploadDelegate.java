/*
 * Final registration step, where the user may upload an avatar before the app restarts in its
 * signed-in state. Picking an image goes through the inherited picture dialog, whose upload
 * callback stores the returned URL in avatarStr and shows the picture in place of the placeholder.
 * Continuing then posts that URL to the server; on a "200" code it saves the URL locally and calls
 * next(). next() is also reached from the skip button and from the system back action, so each of
 * these exits marks the account signed in, logs the registration event and restarts the launcher
 * activity.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.hjq.toast.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterUploadDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;

    @BindView(R.id.tab_bottom)
    View topbarBottom;


    @BindView(R.id.topbar_title)
    TextView topbarTitle;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;

    @BindView(R.id.ll_man)
    View llMan;
    @BindView(R.id.ll_girl)
    View llGirl;

    @BindView(R.id.tv_sex_desc)
    TextView sexDescTv;
    @BindView(R.id.tv_add)
    View tvAdd;  //上传按钮

    /**
     * Remote URL of the uploaded avatar. It stays empty until an upload succeeds and decides
     * whether the continue button uploads or submits.
     */
    String avatarStr;

    RegUserProfileBean userProfileBean;

    @BindView(R.id.topbar_btn)
    TextView topbar_btn;

    @Override
    public Object setLayout() {
        return R.layout.delegate_register_upload;
    }

    @Override
    public void onBindView(final Bundle savedInstanceState, final View rootView) {
        userProfileBean = getArguments().getParcelable("user");
        topbarTitle.setVisibility(View.GONE);
        topbarBottom.setVisibility(View.GONE);

        topbarBack.setVisibility(View.VISIBLE);

        // This later GONE wins, so the back arrow ends up hidden and backing out is left to
        // onBackPressedSupport.
        topbarBack.setVisibility(View.GONE);

        // The skip button is made visible only for these three distribution channels; for any
        // other channel this code leaves it as the layout defines it.
        if ("huawei".equalsIgnoreCase(GenderUtils.getChannel()) || "rongyao".equalsIgnoreCase(GenderUtils.getChannel()) || "xianxiaApk".equalsIgnoreCase(GenderUtils.getChannel())) {
            topbar_btn.setVisibility(View.VISIBLE);
        }

        // A null bean or any gender other than "1" shows the female-side layout.
        if (userProfileBean != null && "1".equals(userProfileBean.sex)){
            llMan.setVisibility(View.VISIBLE);
            llGirl.setVisibility(View.GONE);
        }else{
            llMan.setVisibility(View.GONE);
            llGirl.setVisibility(View.VISIBLE);
        }


    }

    public static RegisterUploadDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        RegisterUploadDelegate fragment = new RegisterUploadDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        next();
        return true;
    }

    @OnClick({R.id.topbar_back, R.id.btn_continue, R.id.rl_avatar, R.id.tv_add, R.id.topbar_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:
                // With no uploaded avatar, the continue button acts as the upload trigger, using
                // the same dialog and callback as the avatar area below.
                if (TextUtils.isEmpty(avatarStr)) {
                    showPicDialog("上传头像", 1000, 1000, true, true, new IImageUploadListener() {
                        @Override
                        public void onTakePictureResult(String filePath) {

                        }

                        @Override
                        public void onUploadResult(String url) {
                            if (!TextUtils.isEmpty(url)) {
                                avatarStr = url;
                                tvAdd.setVisibility(View.GONE);
                                Glide.with(_mActivity).load(url).apply(new RequestOptions().placeholder(R.drawable.dazhanwei)).into(ivAvatar);
                                btnContinue.setText("下一步");
                                btnContinue.setEnabled(true);
                            } else {
                                toast(R.string.upload_failure);
                            }
                        }
                    });
                } else {
                    MProgressDialog.showProgress(_mActivity);
                    // The URL is written to the bean before the request is sent, so it stays there
                    // even if the server rejects it.
                    userProfileBean.face = avatarStr;
                    RestClient.builder()
                            .url("my/user_register_edit")
                            .params("face", avatarStr)
                            .success(response -> {
                                // A response whose code is not "200" closes the dialog and keeps
                                // the user on this screen without a message.
                                if (!"200".equals(JSONObject.parseObject(response).getString("code"))) {
                                    MProgressDialog.dismissProgress();
                                    return;
                                }
                                // Saves the URL both in the inherited FACE field and in the "face"
                                // preference, then finishes registration; next() closes the
                                // progress dialog.
                                FACE = avatarStr;
                                LeftPreference.addCustomAppProfile("face", avatarStr);
                                next();
                            })
                            .error(new IError() {
                                @Override
                                public void onError(int code, String msg) {
                                    ToastUtils.show(msg);
                                    MProgressDialog.dismissProgress();
                                }
                            })
                            .failure(new IFailure() {
                                @Override
                                public void onFailure() {
                                    MProgressDialog.dismissProgress();
                                }
                            })
                            .buildWithSig()
                            .post();
                }
                break;
            case R.id.rl_avatar:
            case R.id.tv_add:
                // Logs an analytics event each time the picker is opened from the avatar area or
                // the add button.
                MobclickAgent.onEvent(_mActivity, "Upload_Avatar_Click");
                showPicDialog("上传头像", 1000, 1000, true, true, new IImageUploadListener() {
                    @Override
                    public void onTakePictureResult(String filePath) {

                    }

                    @Override
                    public void onUploadResult(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            avatarStr = url;
                            tvAdd.setVisibility(View.GONE);
                            Glide.with(_mActivity).load(url).apply(new RequestOptions().placeholder(R.drawable.dazhanwei)).into(ivAvatar);
                            btnContinue.setText("下一步");
                            btnContinue.setEnabled(true);
                        } else {
                            toast(R.string.upload_failure);
                        }
                    }
                });
                break;
            case R.id.topbar_back://返回
                getActivity().onBackPressed();
                break;
            case R.id.topbar_btn:
                next();
                break;

        }
    }

    private void next() {

        // The sign state is set before the restart, so it is already in place when the launcher
        // activity starts again.
        AccountManager.setSignState(true);
        eventRegister();
        // Closes the dialog opened by the submit path; on the skip and back paths this class has
        // opened none.
        MProgressDialog.dismissProgress();
        LauncherActivity.reStart(_mActivity);
    }

    private void eventRegister() {
        Map<String, String> regMap = new HashMap<>();
        // The "userid" attribute is filled from the stored "userid" preference.
        regMap.put("userid", LeftPreference.getCustomAppProfile("userid"));
        // next() calls this once each time, so every exit path logs exactly one registration
        // event.
        MobclickAgent.onEvent(_mActivity, "__register", regMap);
    }
}
