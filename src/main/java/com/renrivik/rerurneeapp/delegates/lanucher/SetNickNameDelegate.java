/*
 * Runs the nickname step of registration. It posts the whole collected profile to
 * "register/my/detail-by-register", and on code "200" it passes the returned data to saveUserInfo,
 * marks the account signed in and reports a register event. Continue and main send the same
 * profile fields. Continue copies the returned token into the profile and opens
 * SetEducationDelegate. Main also sends a device id and a unique id and restarts LauncherActivity.
 * mIsRegistering blocks a second submit until a callback clears it.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.common.widget.camera.util.DeviceUtil;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置用户名页面
 */
public class SetNickNameDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.nickname_et)
    EditText nicknameEt;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_main)
    Button btnMain;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    //用户资料bean，上个页面传入的
    RegUserProfileBean userProfileBean;
    /**
     * Set when a submit starts and cleared in the success, failure and error callbacks, so
     * repeated taps send only one request at a time.
     */
    private boolean mIsRegistering;

    @Override
    public Object setLayout() {

        return R.layout.delegate_set_nickname;
    }

    @Override
    public void onAttach(Activity activity) {
        // Panning keeps the layout size fixed while the keyboard is shown. onDestroy switches the
        // activity back to resize mode.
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

        try {
            userProfileBean = getArguments().getParcelable("user");
        }catch (Exception e) {

        }

        // Continue and main are enabled only while the nickname has at least one character. Spaces
        // count as characters.
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null && charSequence.length()>0) {
                    btnContinue.setEnabled(true);
                    btnMain.setEnabled(true);
                } else {
                    btnContinue.setEnabled(false);
                    btnMain.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Reads sex from the profile passed in the arguments, so the profile must be present when
        // the view binds.
        sexTv.setText(UserProfileManager.getInstance().getSex(userProfileBean.sex));
    }

    public static SetNickNameDelegate newInstance(RegUserProfileBean userProfileBean) {

        Bundle args = new Bundle();
        args.putParcelable("user",userProfileBean);

        SetNickNameDelegate fragment = new SetNickNameDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.topbar_back, R.id.btn_continue, R.id.btn_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:
                goNext();
                break;
            case R.id.btn_main:
                goMain();

                break;
        }
    }

    private void goNext() {
        // A tap during a pending request only shows a "registering, please wait" toast and sends
        // nothing.
        if (mIsRegistering) {
            toast("注册中，请稍后");
            return;
        }
        mIsRegistering = true;
        String name = nicknameEt.getText().toString();
        userProfileBean.username = name;
        RestClient.builder()
                .url("register/my/detail-by-register")
                .loader(_mActivity)
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("face", userProfileBean.face).paramsNotNull("sex", userProfileBean.sex)
                .paramsNotNull("birthday", userProfileBean.birthday).paramsNotNull("height", userProfileBean.height)
                .paramsNotNull("username",userProfileBean.username)
                .paramsNotNull("address", userProfileBean.address).paramsNotNull("province", userProfileBean.province)
                .paramsNotNull("income", userProfileBean.income).paramsNotNull("mateage", userProfileBean.mateage)
                .paramsNotNull("marital", userProfileBean.marital).paramsNotNull("marry_time", userProfileBean.marry_time)
                .paramsNotNull("promo_code", userProfileBean.promo_code)
                .params("__oaid", MyApplication.getInstance().oaid_id)
                .params("__os_version", DeviceUtil.getOsVersion())
                .success(responnse -> {
                    mIsRegistering = false;
                    // A null response clears the flag and does nothing else.
                    if(responnse != null){
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        object.getString("msg");
                        // Any code other than "200" keeps the user on this page and shows no
                        // message.
                        if(code.equals("200")){
                            JSONObject dataObject = object.getJSONObject("data");
                            String token = dataObject.getString("token");
                            // The token is copied onto the profile so the next step receives it.
                            // goMain does not copy it.
                            userProfileBean.token=token;
                            saveUserInfo(dataObject);
                            AccountManager.setSignState(true);
                            eventRegister();
                            start(SetEducationDelegate.newInstance(userProfileBean));
                        }
                    }
                })
                .failure(() -> {
                    // Clearing the flag on failure and error lets the user submit again.
                    mIsRegistering = false;
                   toast("网络错误");
                })
                .error((code, msg) ->{
                    mIsRegistering = false;
                })
                .buildWithSig()
                .post();

    }

    private void goMain() {
        if (mIsRegistering) {
            toast("注册中，请稍后");
            return;
        }
        mIsRegistering = true;
        String name = nicknameEt.getText().toString();
        userProfileBean.username = name;
        RestClient.builder()
                .url("register/my/detail-by-register")
                .loader(_mActivity)
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("face", userProfileBean.face).paramsNotNull("sex", userProfileBean.sex)
                .paramsNotNull("birthday", userProfileBean.birthday).paramsNotNull("height", userProfileBean.height)
                .paramsNotNull("username",userProfileBean.username)
                .paramsNotNull("address", userProfileBean.address).paramsNotNull("province", userProfileBean.province)
                .paramsNotNull("income", userProfileBean.income).paramsNotNull("mateage", userProfileBean.mateage)
                .paramsNotNull("marital", userProfileBean.marital).paramsNotNull("marry_time", userProfileBean.marry_time)
                .paramsNotNull("promo_code", userProfileBean.promo_code)
                .params("__deviceid", LeftPreference.getCustomAppProfile("imei"))
                .params("__oaid", MyApplication.getInstance().oaid_id)
                .params("__os_version", DeviceUtil.getOsVersion())
                .paramsNotNull("__uuid",GenderUtils.getUniqueID())
                .success(responnse -> {
                    mIsRegistering = false;
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    object.getString("msg");
                    if(code.equals("200")){
                        JSONObject dataObject = object.getJSONObject("data");
                        saveUserInfo(dataObject);
                        AccountManager.setSignState(true);
                        eventRegister();
                        // Restarts the launcher instead of opening further profile pages.
                        LauncherActivity.reStart(getActivity());
                    }
                })
                .failure(() -> {
                    mIsRegistering = false;
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    mIsRegistering = false;
                })
                .buildWithSig()
                .post();
    }

    /**
     * 上报注册事件
     */
    private void eventRegister() {
        Map<String,String> regMap = new HashMap<>();
        // The "userid" sent with the event is the stored "userid" preference value.
        regMap.put("userid", LeftPreference.getCustomAppProfile("userid"));
        // Sent under the event id "__register" after a successful registration, from both goNext
        // and goMain.
        MobclickAgent.onEvent(_mActivity,"__register",regMap);
    }
}
