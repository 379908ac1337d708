/*
 * Registration step where the user enters a nickname, then the whole collected profile is posted
 * to "register/my/detail-by-register". The profile arrives as the "user" argument, and the text
 * watcher, the click handlers, goNext and onDestroy all read and edit it. Typed text is run
 * through the nickname filter, and the continue button is enabled only while the field is
 * non-empty. Continue saves the trimmed nickname before posting, while skip posts the profile with
 * its username unchanged. Only a response whose code is "200" saves the user, marks registration,
 * clears the cached step values and moves on to RegisterUploadDelegate. Page views, clicks,
 * keystrokes and destruction are reported to MobclickAgent.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.renrivik.jo3.core.util.DeviceUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByIncomeDelegate;
import com.renrivik.rerurneeapp.util.FastClickUtil;
import com.renrivik.rerurneeapp.util.InputFilterUtils;
import com.renrivik.rerurneeapp.util.NameInputFilter;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterNickNameDelegate extends LeftDelegate {
    @BindView(R.id.nickname_et)
    EditText nicknameEt;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.tab_bottom)
    View topbarBottom;
    @BindView(R.id.topbar_btn)
    TextView topbar_btn;

    /**
     * Read from the "user" argument in onBindView. onDestroy, the text watcher and goNext all
     * dereference it.
     */
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_register_nickname;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Reports an event valued "<mobile>_time_<millis>" before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        Map param = new HashMap<>();
        param.put("nickname_destroy", userProfileBean.mobile + "_time_" + System.currentTimeMillis());
        MobclickAgent.onEvent(_mActivity, "nickname_destroy", param);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NickNameDelegate");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NickNameDelegate");
    }

    @Override
    public boolean isHideSoftInput() {
        return false;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {

        // Any exception while reading the argument is ignored, and the next line dereferences the
        // bean.
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {
        }
        // A username already on the profile is shown and enables continue straight away, since no
        // edit has run the watcher yet.
        if (!TextUtils.isEmpty(userProfileBean.username)) {
            nicknameEt.setText(userProfileBean.username);
            btnContinue.setEnabled(true);
        }

        // The top-bar back arrow drops the entered nickname before returning to
        // LoginEditInfoByIncomeDelegate with the same profile.
        topbarBack.setOnClickListener(v -> {
            userProfileBean.username = null;
            start(LoginEditInfoByIncomeDelegate.newInstance(userProfileBean));
        });
        topbarTitle.setVisibility(View.GONE);
        topbarBottom.setVisibility(View.GONE);
        topbarBack.setVisibility(View.VISIBLE);
        //限制输入框字数
        nicknameEt.setFilters(new InputFilter[]{new NameInputFilter(10)});
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. When the filter changes the text, setText fires
                // this method again with the filtered value.
                String sourceStr = nicknameEt.getText().toString();
                //过滤掉表情与非法字符
                String strr = InputFilterUtils.nickNameCode(sourceStr);
                if (!sourceStr.equals(strr)) {
                    nicknameEt.setText(strr);
                    try {
                        // Moves the cursor to the end. setText also passes the text through
                        // NameInputFilter, so the text can end up shorter than strr and
                        // setSelection can throw. That exception is caught.
                        nicknameEt.setSelection(strr.length());
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                // The check runs after filtering, so input made only of removed characters leaves
                // continue disabled.
                if (nicknameEt.getText() != null && nicknameEt.getText().length() > 0) {
                    btnContinue.setEnabled(true);
                } else {
                    btnContinue.setEnabled(false);
                }
                // Reports one analytics event per text change, valued "<mobile>_time_<millis>".
                Map param = new HashMap<>();
                param.put("nickname_edit_text", userProfileBean.mobile + "_time_" + System.currentTimeMillis());
                MobclickAgent.onEvent(_mActivity, "nickname_edit_text", param);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focuses the field and, 600 ms later, asks for the keyboard with flag 2, which is
        // InputMethodManager.SHOW_FORCED.
        if (nicknameEt != null && getContext() != null) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            nicknameEt.requestFocus();
            nicknameEt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(nicknameEt, 2);
                }
            }, 600);

        } else {
            return;
        }

        // The skip button gets its label but stays hidden.
        topbar_btn.setText("跳过");
        topbar_btn.setVisibility(View.GONE);
    }

    public static RegisterNickNameDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        RegisterNickNameDelegate fragment = new RegisterNickNameDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.topbar_back, R.id.btn_continue, R.id.topbar_btn})
    public void onViewClicked(View view) {
        // Clicks arriving within 600 ms of the previous one are dropped, which keeps a double tap
        // from posting the registration twice.
        if (FastClickUtil.isFastClick(600)) {
            return;
        }
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.topbar_btn:
                // Skip logs the cached mobile and posts the profile with username left as it is;
                // goNext sends null as "".
                MProgressDialog.showProgress(_mActivity);

                Map<String, String> param = new HashMap<>();
                param.put("skip", LeftPreference.getCustomAppProfile("RegisterProcess_MOBILE"));
                MobclickAgent.onEvent(_mActivity, "skip_Click", param);

                goNext();

                break;
            case R.id.btn_continue:
                // Continue stores the trimmed field text as the username before posting.
                MProgressDialog.showProgress(_mActivity);

                MobclickAgent.onEvent(_mActivity, "Name_Click");

                String nickName = nicknameEt.getText().toString().trim();

                userProfileBean.username = nickName;
                goNext();
                break;
        }
    }

    private void goNext() {
        // A sex of "1" gets the first default avatar URL. Any other value, null included, gets the
        // second.
        if (TextUtils.equals(userProfileBean.sex, "1")) {
            userProfileBean.face = "http://cdn.example/banner/sex1.png";
        } else
            userProfileBean.face = "http://cdn.example/banner/sex2.png";
        MobclickAgent.onEvent(_mActivity, "Marriage_time_Click");

        // A null or empty username, reg_city, reg_province or reg_district is sent as "". The
        // device fields __oaid, __ua, __os_version and __uuid are added with params rather than
        // paramsNotNull.
        RestClient.builder().url("register/my/detail-by-register")
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("face", userProfileBean.face)
                .paramsNotNull("sex", userProfileBean.sex)
                .paramsNotNull("birthday", userProfileBean.birthday)
                .paramsNotNull("education", userProfileBean.education)
                .paramsNotNull("height", userProfileBean.height)
                .paramsNotNull("username", TextUtils.isEmpty(userProfileBean.username) ? "" : userProfileBean.username)
                .paramsNotNull("address", userProfileBean.address)

                .paramsNotNull("province", userProfileBean.province)
                .paramsNotNull("income", userProfileBean.income)
                .paramsNotNull("mateage", userProfileBean.mateage)
                .paramsNotNull("marital", userProfileBean.marital)
                .paramsNotNull("marry_time", userProfileBean.marry_time)
                .paramsNotNull("promo_code", userProfileBean.promo_code)

                .params("__oaid", TextUtils.isEmpty(MyApplication.getInstance().oaid_id) ? "" : MyApplication.getInstance().oaid_id)
                .params("__ua", DeviceUtils.getUserAgent())
                .params("__os_version", DeviceUtil.getOsVersion())

                .paramsNotNull("reg_lon", userProfileBean.reg_lon)
                .paramsNotNull("reg_lat", userProfileBean.reg_lat)
                .paramsNotNull("reg_address", userProfileBean.reg_address)
                .paramsNotNull("reg_city", TextUtils.isEmpty(userProfileBean.reg_city) ? "" : userProfileBean.reg_city)
                .paramsNotNull("reg_province", TextUtils.isEmpty(userProfileBean.reg_province) ? "" : userProfileBean.reg_province)
                .paramsNotNull("reg_district", !TextUtils.isEmpty(userProfileBean.reg_district) ? userProfileBean.reg_district : "")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    // The progress dialog is dismissed before the body is checked, so a non-"200"
                    // code just leaves the user on this screen.
                    MProgressDialog.dismissProgress();
                    if (responnse != null) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        object.getString("msg");
                        if (code.equals("200")) {
                            JSONObject dataObject = object.getJSONObject("data");
                            dataObject.getString("token");
                            // saveUserInfo gets the "data" object. The token read on the line
                            // above is not kept here.
                            saveUserInfo(dataObject);

                            //标记已注册入口
                            LeftPreference.addCustomAppProfile("registerProcess", "registerProcess");
                            // Sign state, the registration marker and clearing the cache happen
                            // only on code "200", and always before RegisterUploadDelegate is
                            // started.
                            AccountManager.setSignState(true);
                            clearNative();
                            //首次登录上传头像
                            start(RegisterUploadDelegate.newInstance(userProfileBean));
                        }
                    }
                })
                .failure(() -> {
                    // Failure and error only close the progress dialog; the profile and the cached
                    // values stay as they were.
                    MProgressDialog.dismissProgress();
                })
                .error((code, msg) -> {
                    MProgressDialog.dismissProgress();
                })
                .buildWithSig()
                .post();
    }

    /**
     * Overwrites each cached registration-step key with an empty string rather than removing it.
     * It runs only after a "200" response, so a failed post leaves the cache in place.
     */
    private void clearNative() {
        //性别
        LeftPreference.addCustomAppProfile("registerProcess_SEX", "");
        //手机号
        LeftPreference.addCustomAppProfile("RegisterProcess_MOBILE", "");
        //昵称
        LeftPreference.addCustomAppProfile("registerProcess_NICKNAME", "");
        //身高
        LeftPreference.addCustomAppProfile("registerProcess_HEIGHT", "");
        //地点
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION1", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION2", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION3", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION4", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION5", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION6", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION7", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION8", "");
        //出生年月
        LeftPreference.addCustomAppProfile("registerProcess_BIRTHDAY", "");
        //收入
        LeftPreference.addCustomAppProfile("registerProcess_INCOME", "");
        //婚姻状况
        LeftPreference.addCustomAppProfile("registerProcess_MARITAL", "");
    }
}
