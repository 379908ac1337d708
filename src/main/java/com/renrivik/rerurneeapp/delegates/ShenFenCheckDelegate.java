/*
 * Identity check for account cancellation. It shows the account's mobile number loaded from the
 * server, lets the user request a verification code, and submits the entered code with usage
 * "destroy". A "200" reply opens CloseDataDelegate. All three requests are signed POSTs through
 * RestClient, and each one parses the reply as JSON and compares its "code" field with the string
 * "200".
 */
package com.renrivik.rerurneeapp.delegates;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.mine.setting.CloseDataDelegate;
import com.renrivik.rerurneeapp.views.CountDownView;

/**
 * @function 确认身份
 */
public class ShenFenCheckDelegate extends LeftDelegate {
    private EditText etCode;
    private Button btnQueding;
    private CountDownView tvGetCode;
    private TextView tv_mobile;

    @Override
    public Object setLayout() {
        return R.layout.delegate_shen_fen_layout;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        rootView.findViewById(R.id.topbar_back).setOnClickListener(v -> _mActivity.onBackPressed());
        ((TextView) rootView.findViewById(R.id.topbar_title)).setText("验证身份");
        tv_mobile = rootView.findViewById(R.id.tv_mobile);
        etCode = rootView.findViewById(R.id.et_code);
        tvGetCode = rootView.findViewById(R.id.tv_get_code);
        // The countdown starts at once on tap, before the send request returns, so it runs whether
        // or not the code is sent.
        tvGetCode.setOnClickListener(v -> {
            tvGetCode.start();
            getCode();
        });
        btnQueding = rootView.findViewById(R.id.btn_queding);
        btnQueding.setOnClickListener(v -> {
            // Only an empty field is rejected locally; any other input goes to the server to be
            // checked.
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                toast("验证码为空");
            } else checkCode(etCode.getText().toString());
        });
        // Runs once per view binding. tv_mobile keeps its layout text until a "200" reply with a
        // non-empty number arrives.
        getMobile();
    }

    /**
     * 验证验证码
     *
     * @param mobile_code
     */
    private void checkCode(String mobile_code) {
        // Sends the entered code as mobile_code with usage "destroy". On "200" it pushes
        // CloseDataDelegate; on any other code it shows the server's msg.
        RestClient.builder().url("my/check-verify-code")
                .params("usage", "destroy")
                .params("mobile_code", mobile_code)
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        start(new CloseDataDelegate());

                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                }).buildWithSig()
                .post();

    }

    /**
     * 获取验证吗
     */
    private void getCode() {
        // Sends no parameters of its own; the only visible result is a toast, either a success
        // notice or the server's msg.
        RestClient.builder().url("my/get-verify-code")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        toast("验证码发送成功");
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                }).buildWithSig()
                .post();

    }

    /**
     * 获取手机号
     */
    private void getMobile() {
        RestClient.builder().url("my/user/get-mobile")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    // On a non-200 code, or when data is empty, nothing is shown and no message
                    // appears.
                    if (jsonObject.getString("code").equals("200")) {
                        String mobile = jsonObject.getString("data");
                        if (!TextUtils.isEmpty(mobile)) {
                            tv_mobile.setText(mobile);
                        }
                    }
                }).buildWithSig()
                .post();

    }
}
