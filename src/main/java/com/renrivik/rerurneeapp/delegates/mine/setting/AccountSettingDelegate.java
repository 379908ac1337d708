/*
 * Account settings page: it shows the user's phone number and offers an entry to account deletion.
 * Views are looked up by hand in onBindView rather than bound by annotation. The phone number
 * arrives later from a signed post to "my/user/get-mobile".
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.LogoutConfirmDelegate;

/**
 * 账号管理
 */

public class AccountSettingDelegate extends LeftDelegate {
    private TextView tvPhoneNumber;
    private LinearLayout llDeleteAccount;

    @Override
    public Object setLayout() {
        return R.layout.layout_account_delegate;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        rootView.findViewById(R.id.topbar_back).setOnClickListener(v -> _mActivity.onBackPressed());
        TextView title = (TextView) rootView.findViewById(R.id.topbar_title);
        title.setText("账号设置");
        // tvPhoneNumber has to be assigned before getMobile() runs, because the success callback
        // writes into it.
        tvPhoneNumber = (TextView) rootView.findViewById(R.id.tv_phone_number);
        llDeleteAccount = (LinearLayout) rootView.findViewById(R.id.ll_delete_account);
        // Tapping the delete row only opens LogoutConfirmDelegate, and no request is sent from
        // this page.
        llDeleteAccount.setOnClickListener(v -> start(new LogoutConfirmDelegate()));
        getMobile();
    }

    private void getMobile() {
        RestClient.builder()
                .url("my/user/get-mobile")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        String data = jsonObject.getString("data");
                        // A null or empty "data" value, or a non-"200" code, leaves whatever text
                        // the layout gives the phone field.
                        if (!TextUtils.isEmpty(data)) {
                            tvPhoneNumber.setText(data);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }
}
