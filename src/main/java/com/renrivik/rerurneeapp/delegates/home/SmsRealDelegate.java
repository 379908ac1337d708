/*
 * Real-name check screen for the activity: the user enters a name and ID-card number, and each
 * field has a clear icon that is hidden while the field is empty. "Next" checks that both fields
 * are non-empty, then checks the number with IdCardUtils, and only then posts name and id_number
 * to my/auth-add. A 200 reply opens FaceLivenessExpActivity tagged "activity_520_real". tv_check
 * replaces this screen with the ID-card photo authentication screen using the same tag.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdentityCardAuthDelegate;
import com.renrivik.rerurneeapp.face.FaceLivenessExpActivity;
import com.renrivik.rerurneeapp.util.IdCardUtils;

import java.text.ParseException;

/**
 * 秒约情缘 活动 实名认证
 */
public class SmsRealDelegate extends LeftDelegate {


    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.iv_delete_name)
    ImageView iv_delete_name;
    @BindView(R.id.iv_delete_code)
    ImageView iv_delete_code;
    @BindView(R.id.tv_4)
    TextView tv_4;

    public static SmsRealDelegate newInstance() {
        SmsRealDelegate delegate = new SmsRealDelegate();
        Bundle bundle = new Bundle();
        delegate.setArguments(bundle);
        return delegate;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_sms_real;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) throws Exception {
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // when the first character is typed or the last one is deleted.
                if (editable.length() == 0) {
                    iv_delete_name.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete_name.setVisibility(View.VISIBLE);
                }
            }
        });

        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    iv_delete_code.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete_code.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @OnClick({R.id.btn_next, R.id.iv_back, R.id.iv_delete_name, R.id.iv_delete_code, R.id.tv_check, R.id.rl_top, R.id.rl_bottom})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                saveData();
                break;
            case R.id.tv_check:
                // startWithPop swaps this screen for the ID-card authentication screen, so going
                // back from there skips this form.
                startWithPop(SetIdentityCardAuthDelegate.newInstance("activity_520_real"));
                break;
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
            case R.id.iv_delete_name:
                edt_name.setText("");
                break;
            case R.id.iv_delete_code:
                edt_code.setText("");
                break;
            // Tapping either row area focuses its field, which makes the whole row act as the
            // input's touch target.
            case R.id.rl_top:
                edt_name.setFocusable(true);
                edt_name.requestFocus();
                break;
            case R.id.rl_bottom:
                edt_code.setFocusable(true);
                edt_code.requestFocus();
                break;
        }
    }

    private void saveData() {
        String nameText = edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(nameText)) {
            toast("请输入姓名");
            return;
        }
        String idText = edt_code.getText().toString().trim();
        if (TextUtils.isEmpty(idText)) {
            toast("请输入身份证号码");
            return;
        }
        // The validator returns a message string; only an exact match with its success text
        // passes, and any other text, such as a format or checksum message, is shown to the user
        // as it is.
        try {
            String result = IdCardUtils.IDCardValidate(idText);
            if (!TextUtils.equals(result, "该身份证有效！")) {
                toast(result);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            toast("请输入正确的身份证号码");
            return;
        }
        // The name and number are sent trimmed, as checked above; a non-200 reply shows nothing,
        // and only a transport failure shows the network-error toast.
        RestClient.builder()
                .url("my/auth-add")
                .params("name", nameText)
                .params("id_number", idText)
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent(_mActivity, FaceLivenessExpActivity.class);
                        // from_page tells the liveness activity which flow it was opened from,
                        // using the same tag passed to the ID-card screen.
                        intent.putExtra("from_page", "activity_520_real");
                        _mActivity.startActivity(intent);
                    }
                })
                .failure(() -> {
                    toast("网络错误");
                })
                .buildWithSig()
                .post();
    }
}
