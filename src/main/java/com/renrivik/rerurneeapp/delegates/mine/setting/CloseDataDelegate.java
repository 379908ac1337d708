/*
 * Account deletion form: the user picks one of eight reasons in a radio group and confirms, which
 * posts the chosen reason's label to "user/logout". The group's change listener copies the label
 * of the checked button into the shared content field. The confirm click reads that field, so
 * whatever was checked last is what gets sent. On a "200" response it hands off to
 * SettingDelegate.logout().
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.mine.SettingDelegate;

public class CloseDataDelegate extends LeftDelegate {


    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.chke_1)
    RadioButton chke1;
    @BindView(R.id.chke_2)
    RadioButton chke2;
    @BindView(R.id.chke_3)
    RadioButton chke3;
    @BindView(R.id.chke_4)
    RadioButton chke4;
    @BindView(R.id.chke_5)
    RadioButton chke5;
    @BindView(R.id.chke_6)
    RadioButton chke6;
    @BindView(R.id.chke_7)
    RadioButton chke7;
    @BindView(R.id.chke_8)
    RadioButton chke8;
    @BindView(R.id.btn_queding)
    Button btnQueding;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Holds the label text of the checked radio button, not an id. It is empty only until
     * onBindView preselects the first option.
     */
    String content = "";

    @Override
    public Object setLayout() {
        return R.layout.delegate_closedata;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("注销资料");
        // The listener must be registered before the performClick below; otherwise the initial
        // selection would not reach content and the first confirm would send "".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.chke_1:
                        content = chke1.getText().toString();
                        break;
                    case R.id.chke_2:
                        content = chke2.getText().toString();
                        break;
                    case R.id.chke_3:
                        content = chke3.getText().toString();
                        break;
                    case R.id.chke_4:
                        content = chke4.getText().toString();
                        break;
                    case R.id.chke_5:
                        content = chke5.getText().toString();
                        break;
                    case R.id.chke_6:
                        content = chke6.getText().toString();
                        break;
                    case R.id.chke_7:
                        content = chke7.getText().toString();
                        break;
                    case R.id.chke_8:
                        content = chke8.getText().toString();
                        break;
                }
            }
        });
        // Preselects the first reason, so the confirm button never sends an empty reason. For
        // example, confirming right away sends chke1's label.
        chke1.performClick();
    }


    /**
     * The radio buttons and the group are listed here but reach no case, so clicking them does
     * nothing in this method. Their selection is handled by the change listener instead.
     */
    @OnClick({R.id.topbar_back, R.id.chke_1, R.id.chke_2, R.id.chke_3,
            R.id.chke_4, R.id.chke_5, R.id.chke_6, R.id.chke_7, R.id.chke_8, R.id.radioGroup, R.id.btn_queding})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.btn_queding:
                setLogout(content);
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, and the value passed in is the field's
     * value at the moment confirm was clicked.
     */
    private void setLogout(String content) {
        RestClient.builder()
                .url("user/logout")
                .params("content", content)
                .success(responnse -> {
                    JSONObject parseObject = JSONObject.parseObject(responnse);
                    String code = parseObject.getString("code");
                    // Any other code leaves the user on this page without a message.
                    if (code.equals("200")) {
                        SettingDelegate.logout();
                    }
                })
                .buildWithSig()
                .post();
    }
}
