/*
 * Runs the final WeChat step of sign-up. A text watcher enables continue only while the field has
 * text, and every forward control calls goNext. goNext checks a non-empty entry with
 * IdCardUtils.isWechat and stores it in the bean. It then posts the bean's hobby, education, job,
 * label and WeChat id to "my/details-by-improve" and restarts LauncherActivity on code "200".
 * mIsRegistering blocks a second post while one is pending, and the window's soft-input mode is
 * switched to pan while this fragment lives.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.util.IdCardUtils;
import com.maning.mndialoglibrary.MProgressDialog;

public class SetWechatDelegate extends LeftDelegate {


    @BindView(R.id.topbar_btn)
    TextView topbarbtn;

    @BindView(R.id.et_wechat)
    EditText mEtWechat;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    RegUserProfileBean userProfileBean;
    /**
     * True from the moment a request is sent until one of its callbacks runs.
     */
    private boolean mIsRegistering;


    @Override
    public Object setLayout() {
        return R.layout.delegate_set_wechat;
    }

    @Override
    public void onAttach(Activity activity) {
        // Pan mode shifts the window over the keyboard instead of resizing it; onDestroy restores
        // resize, so the change lasts only for this fragment's lifetime.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onAttach(activity);

    }

    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onDestroy();
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarbtn.setVisibility(View.VISIBLE);
        topbarbtn.setTextColor(getResources().getColor(R.color.black));
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {
        }

        mEtWechat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the continue button is gated here; the skip and next texts still reach
                // goNext with an empty field.
                if (s == null || s.length() <= 0) {
                    btnContinue.setEnabled(false);

                } else {
                    btnContinue.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public static SetWechatDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        SetWechatDelegate fragment = new SetWechatDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All three forward controls share goNext, so "skip" also submits whatever is typed.
     */
    @OnClick({R.id.topbar_btn, R.id.tv_next, R.id.btn_continue,R.id.topbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:// 返回
                getActivity().onBackPressed();
                break;
            case R.id.topbar_btn://跳过
            case R.id.tv_next://下一步
            case R.id.btn_continue://下一步
                goNext();
                break;

            default:
                break;
        }
    }


    private void goNext() {
        // A tap while a request is pending gets a "please wait" toast and sends nothing.
        if (mIsRegistering) {
            toast("注册中，请稍后");
            return;
        }
        String wechat = mEtWechat.getText().toString();
        // An empty entry skips validation and is stored as an empty string; only non-empty text
        // must pass isWechat.
        if (!TextUtils.isEmpty(wechat)) {
            if (!IdCardUtils.isWechat(wechat)) {
                toast("请输入正确微信号");
                return;
            }
        }

        // Set only after validation, so rejected input never leaves the flag stuck on.
        mIsRegistering = true;

        //设置微信号
        userProfileBean.wechat = wechat;
        //修改资料
        RestClient.builder().url("my/details-by-improve")
                .loader(_mActivity)
                .paramsNotNull("hobby",userProfileBean.hobby)
                .paramsNotNull("education",userProfileBean.education)
                .paramsNotNull("job", userProfileBean.job)
                .paramsNotNull("label", userProfileBean.label)
                .paramsNotNull("wx_number", userProfileBean.wechat)
                .success(responnse -> {
                    mIsRegistering = false;
                    MProgressDialog.dismissProgress();
                    // A null response only clears the flag; any code other than "200" keeps the
                    // user on this screen.
                    if (responnse != null) {
                        JSONObject jsonObject = JSONObject.parseObject(responnse);
                        String code = jsonObject.getString("code");
                        if (code.equals("200")) {
                            LauncherActivity.reStart(_mActivity);
                        }
                    }
                })
                .failure(() -> {
                    mIsRegistering = false;
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    mIsRegistering = false;
                })
                .buildWithSig().post();

    }


}
