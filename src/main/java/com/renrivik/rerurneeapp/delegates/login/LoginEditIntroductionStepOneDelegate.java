/*
 * Shows a self-introduction page that serves both as a registration step and as a standalone
 * editor, chosen by the "from_page" argument. onBindView picks the title bar for that mode and
 * ties the continue button's enabled state to the text length. onNext posts the trimmed text and,
 * on a "200" reply, either moves on to the label editor or returns to the previous page.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.EditLabelsDelegate;

public class LoginEditIntroductionStepOneDelegate extends LeftDelegate {


    @BindView(R.id.edit_introduction)
    EditText mEtIntroduction;
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.layout_login_title)
    RelativeLayout layoutLoginTitle;
    @BindView(R.id.topbar_title)
    TextView tvTitle;

    /**
     * Read once in onBindView and reused by onNext and onBackPressedSupport; only the value
     * "login" selects the registration behavior.
     */
    private String fromPage;

    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_introduction_step_one;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        fromPage = getArguments().getString("from_page");
        // In registration mode the login title bar is shown and the regular bar with its title
        // text is hidden; any other value shows the regular bar titled "自我介绍".
        if(fromPage.equals("login")){
            layoutLoginTitle.setVisibility(View.VISIBLE);
            layoutTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setText("自我介绍");
            layoutLoginTitle.setVisibility(View.GONE);
            layoutTitle.setVisibility(View.VISIBLE);
        }
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mEtIntroduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check counts raw characters, spaces included. Example: "  abc     " has 10
                // characters and enables the button, but onNext sends only "abc".
                if (charSequence.length() >= 10) {
                    mBtnContinue.setEnabled(true);
                } else {
                    mBtnContinue.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.btn_continue)
    void onNext(){
        // Trimmed before sending, so leading and trailing whitespace never reaches the server.
        String content=mEtIntroduction.getText().toString().trim();
        RestClient.builder()
                .url("my/description")
                .params("type","2")
                .params("content",content)
                .success(response -> {
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    String code=jsonObject.getString("code");
                    // Any code other than "200" leaves the user on this page without a message.
                    if(code.equals("200")){
                        if(fromPage.equals("login")){
                            startWithPop(EditLabelsDelegate.newInstance("login"));
                        }else {
                            pop();
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @OnClick(R.id.layout_parent)
    void onParent(){
        hideSoftInput();
    }

    @OnClick(R.id.topbar_back)
    void onBack(){
        // Goes through the activity's back handling instead of popping directly.
        _mActivity.onBackPressed();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns true only when opened with "login", and false for every other source.
        return fromPage.equals("login");
    }

    /**
     * The "from_page" key must match the one read in onBindView.
     */
    public static LoginEditIntroductionStepOneDelegate newInstance(String fromPage){
        Bundle bundle=new Bundle();
        bundle.putString("from_page",fromPage);
        LoginEditIntroductionStepOneDelegate fragment=new LoginEditIntroductionStepOneDelegate();
        fragment.setArguments(bundle);
        return fragment;
    }
}
