/*
 * Screen for writing the activity introduction text: a counter shows the typed length against 100,
 * and "next" posts the trimmed text to my/description with type "2". After a 200 reply it saves,
 * posts the string event "activity_520_getSms" on the default EventBus, and pops back; any other
 * code leaves the screen open with no message.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * 秒约情缘 活动 简介介绍
 */
public class SmsIntroduceDelegate extends LeftDelegate {

    @BindView(R.id.edt_content)
    EditText edt_content;
    @BindView(R.id.tv_num)
    TextView tv_num;

    public static SmsIntroduceDelegate newInstance() {
        SmsIntroduceDelegate delegate = new SmsIntroduceDelegate();
        Bundle bundle = new Bundle();
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_introduce_real;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) throws Exception {
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Updates after every edit; for example 12 typed characters show "12/100". Only
                // the counter is kept here, and no limit is enforced in this code.
                tv_num.setText(editable.length() + "/100");
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.iv_back})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                saveData();
                break;
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
        }
    }

    private void saveData() {
        // Leading and trailing spaces are removed before both the empty check and the upload, so
        // input of only spaces is refused.
        String nameText = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(nameText)) {
            toast("请输入文字");
            return;
        }
        RestClient.builder()
                .url("my/description")
                .params("type", "2")
                .params("content", nameText)
                .success(response -> {
                    String code = JSONObject.parseObject(response).getString("code");
                    if (code.equals("200")) {
                        toast("保存成功");
                        // The event is a plain String, so it reaches EventBus subscribers that
                        // take a String parameter.
                        EventBus.getDefault().post("activity_520_getSms");
                        pop();
                    }
                }).buildWithSig()
                .post();
    }
}
