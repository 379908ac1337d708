/*
 * Edits the user's self-introduction: the desc argument is preloaded into the text box, and a
 * watcher shows the typed length and the remainder out of 300. Submit sends the trimmed text with
 * type "2" to my/description. On a "200" reply the screen pops, and when opened from "home" it
 * first shows the server message and posts RefreshHomeInfoEvent.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RefreshHomeInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 记录 /我的/自我介绍
 */

public class SelfIntroductionDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    TextView tvBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.zongnumber)
    TextView zongnumber;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.edit_feedback_body)
    EditText editFeedbackBody;
    @BindView(R.id.btn_login)
    Button btnLogin;


    /**
     * Preloaded text from the arguments; TextView treats null as empty.
     */
    private String mDesc;
    /**
     * Compared with "home" by calling equals on it after a successful submit, so it must not be
     * null.
     */
    private String mFromPage;

    @Override
    public Object setLayout() {
        return R.layout.delegate_self_introduction;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("自我介绍");

        // getArguments() is used without a null check, so this screen relies on being created
        // through newInstance.
        mDesc = getArguments().getString("desc");
        mFromPage = getArguments().getString("from_page");

        // Registered before setText below, so the counters already reflect the preloaded text.
        editFeedbackBody.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                number.setText(String.valueOf(charSequence.length()));
                // Example: 12 characters show "12" and "/288". Nothing here caps the length, so
                // 305 characters would show "/-5".
                int remainSum = 300 - charSequence.length();
                zongnumber.setText("/" + remainSum);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Fires the watcher once, filling both counters from the preloaded text.
        editFeedbackBody.setText(mDesc);
    }

    @OnClick({R.id.topbar_back, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.btn_login:
                commit();
                break;
        }
    }

    private void commit() {
        // The check uses the trimmed length, matching the trimmed text that gets sent.
        if (editFeedbackBody.getText().toString().trim().length() > 0) {
            RestClient.builder()
                    .url("my/description")
                    .params("type", "2")
                    .params("content", editFeedbackBody.getText().toString().trim())
                    .success(responnse -> {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            // Only the home caller gets the toast and the refresh event; every
                            // caller pops on "200".
                            if (mFromPage.equals("home")) {
                                toast(object.getString("msg"));
                                EventBus.getDefault().post(new RefreshHomeInfoEvent());
                            }
                                pop();

                        }

                    }).buildWithSig()
                    .post();
        } else {
            // Empty or whitespace-only input lands here: no request is sent and a prompt is shown.
            toast(R.string.xiediandongxi);
        }
    }
    /**
     * Both values are read back in onBindView; pass a non-null fromPage, since commit calls equals
     * on it.
     */
    public static SelfIntroductionDelegate newInstance(String desc,String fromPage) {
        Bundle pData = new Bundle();
        pData.putString("desc", desc);
        pData.putString("from_page", fromPage);
        SelfIntroductionDelegate fragment = new SelfIntroductionDelegate();
        fragment.setArguments(pData);
        return fragment;
    }
}
