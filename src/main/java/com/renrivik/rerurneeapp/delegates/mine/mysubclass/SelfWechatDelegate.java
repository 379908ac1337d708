/*
 * Shows a single text field where the user edits their WeChat ID, checks the input, and posts it
 * to the "chatcode/edit-wx" endpoint through the signed RestClient builder. When the server
 * answers with code "200", the new ID goes back to the page that opened this one in a fragment
 * result bundle under the key "wechat", and this page is popped. Clicking the save button drives
 * the whole flow through commit(); the back button only navigates back.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.util.IdCardUtils;

public class SelfWechatDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.edit_feedback_body)
    EditText editFeedbackBody;

    @Override
    public Object setLayout() {
        return R.layout.delegate_self_wechat;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("微信号");
    }


    /**
     * Clicks on any other view ids fall through the switch and do nothing.
     */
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

    /**
     * Validation runs in order: an empty field shows the R.string.xiediandongxi toast, and text
     * rejected by IdCardUtils.isWechat shows a format toast. Both cases return before any request
     * is sent.
     */
    private void commit() {

        // Declared final so the success lambda can capture it and return the exact text that was
        // posted.
        final String wechat = editFeedbackBody.getText().toString();
        if (TextUtils.isEmpty(wechat)) {
            toast(R.string.xiediandongxi);
            return;
        }
        if(!IdCardUtils.isWechat(wechat)){
            toast("请输入正确微信号");
            return;
        }
        RestClient.builder()
                .url("chatcode/edit-wx")
                .loader(_mActivity)
                .params("wx_number", wechat)
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    String code = jsonObject.getString("code");
                    // Any code other than "200" is ignored without a message, and the page stays
                    // open.
                    if (code.equals("200")) {
                        toast(jsonObject.getString("msg"));
                        //返回给上一个fragment
                        final Bundle bundle = new Bundle();
                        bundle.putString("wechat", wechat);
                        // The -1 result code and the "wechat" key are what the calling page has to
                        // read in order to pick up the new value.
                        setFragmentResult(-1, bundle);
                        pop();

                    }
                })
                .buildWithSig()
                .post();

    }

    /**
     * Sets an empty argument bundle, so this page reads no arguments.
     */
    public static SelfWechatDelegate newInstance() {
        final Bundle bundle = new Bundle();
        final SelfWechatDelegate fragment = new SelfWechatDelegate();
        fragment.setArguments(bundle);
        return fragment;
    }
}
