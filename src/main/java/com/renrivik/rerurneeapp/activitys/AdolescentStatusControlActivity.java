/*
 * Handles the password entry for turning teen mode on or off, with an AdolescentModelPresenter
 * making the requests and answering through the IAdolescentView methods. The Action argument picks
 * the first panel. OPEN asks for a new password and then asks for it again, and sends it only when
 * the two entries match. CLOSE asks for the password and offers a forgot-password branch that
 * switches to a code sent to the stored phone number. On success this screen is replaced: by the
 * status screen after opening, and by MainDelegate after closing or after a verified code.
 */
package com.renrivik.rerurneeapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.mvp.presenter.AdolescentModelPresenter;
import com.renrivik.rerurneeapp.mvp.view.IAdolescentView;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.views.PhoneCodePluse;
import com.hjq.toast.ToastUtils;

public class AdolescentStatusControlActivity extends LeftDelegate implements IAdolescentView, View.OnClickListener{
    private ImageView iv_bg;
    private LinearLayout llSetPasswordToOpen;
    private PhoneCodePluse pcPasswordToOpen;
    private LinearLayout llConfirmPasswordToOpen;
    private PhoneCodePluse pcConfirmPasswordToOpen;
    private LinearLayout llInputPasswordToClose;
    private PhoneCodePluse pcPasswordToClose;
    private LinearLayout llInputVerificationCode;
    private TextView tvPhoneNumber;
    private PhoneCodePluse pcVerificationCode;

    /**
     * Serialized into the arguments under "Action" by newInstance and read back in onBindView.
     */
    enum Action{OPEN,CLOSE}

    Action action;
    private AdolescentModelPresenter mPresenter;

    public static AdolescentStatusControlActivity newInstance(Action action) {
        Bundle args = new Bundle();
        args.putSerializable("Action", action);
        AdolescentStatusControlActivity fragment = new AdolescentStatusControlActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_adolescent_status_control;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {

        // The presenter is bound before teenageModeCheck is issued, so any callback it produces
        // has a view to reach.
        mPresenter = new AdolescentModelPresenter();
        mPresenter.bindView(this);
        mPresenter.teenageModeCheck();
        action = (Action) getArguments().getSerializable("Action");
        rootView.findViewById(R.id.iv_back).setOnClickListener(this::onClick);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);

        llSetPasswordToOpen = (LinearLayout) rootView.findViewById(R.id.ll_set_password_to_open);
        pcPasswordToOpen = (PhoneCodePluse) rootView.findViewById(R.id.pc_password_to_open);
        // This callback uses llConfirmPasswordToOpen and pcConfirmPasswordToOpen, which are
        // assigned a few lines below; that works because it only runs after the user finishes
        // typing, by which time onBindView has completed.
        pcPasswordToOpen.setOnInputListener(new PhoneCodePluse.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // Swaps the first password panel for the confirm panel; the first entry stays in
                // pcPasswordToOpen for the comparison that follows.
                llSetPasswordToOpen.setVisibility(View.GONE);
                llConfirmPasswordToOpen.setVisibility(View.VISIBLE);
                pcConfirmPasswordToOpen.getEditText().requestFocus();
            }
            @Override
            public void onInput() {

            }
        });
        llConfirmPasswordToOpen = (LinearLayout) rootView.findViewById(R.id.ll_confirm_password_to_open);
        pcConfirmPasswordToOpen = (PhoneCodePluse) rootView.findViewById(R.id.pc_confirm_password_to_open);
        pcConfirmPasswordToOpen.setOnInputListener(new PhoneCodePluse.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // Compares the two entries case-insensitively, so "ab12" and "AB12" count as a
                // match. Only a match is sent to openTeenageMode; otherwise a toast reports the
                // mismatch and nothing is sent.
                String password = pcPasswordToOpen.getPhoneCode();
                if (password.equalsIgnoreCase(code)) {
                    mPresenter.openTeenageMode(code);
                } else {
                    ToastUtils.show("两次密码不一致");
                }
            }
            @Override
            public void onInput() {

            }
        });

        llInputPasswordToClose = (LinearLayout) rootView.findViewById(R.id.ll_input_password_to_close);
        pcPasswordToClose = (PhoneCodePluse) rootView.findViewById(R.id.pc_password_to_close);
        pcPasswordToClose.setOnInputListener(new PhoneCodePluse.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // Each completed entry goes straight to closeTeenageMode, and success comes back
                // through onCloseTeenageModeSuccess.
                mPresenter.closeTeenageMode(code);
            }

            @Override
            public void onInput() {

            }
        });
        rootView.findViewById(R.id.tv_forget_password).setOnClickListener(this::onClick);

        llInputVerificationCode = (LinearLayout) rootView.findViewById(R.id.ll_input_verification_code);
        tvPhoneNumber = (TextView) rootView.findViewById(R.id.tv_phone_number);
        pcVerificationCode = (PhoneCodePluse) rootView.findViewById(R.id.pc_verification_code);
        pcVerificationCode.setOnInputListener(new PhoneCodePluse.OnInputListener() {
            @Override
            public void onSuccess(String code) {
                // A completed code goes to checkVerifyCode; on success, checkVerifyCodeSuccess
                // moves to MainDelegate, just as a normal close does.
                mPresenter.checkVerifyCode(code);
            }

            @Override
            public void onInput() {

            }
        });
        rootView.findViewById(R.id.tv_resend_code).setOnClickListener(this::onClick);
        // Runs last, after every panel and listener above exists, because it shows one panel and
        // focuses its input.
        actionHandle(action);
    }

    private void actionHandle(Action action) {
        // OPEN loads the closed-mode picture because the mode is still off at this point, and
        // CLOSE loads the open-mode picture. Each branch makes its own panel visible, focuses it
        // and raises the keyboard.
        switch (action) {
            case OPEN:
                GlideApp.with(this).load(R.mipmap.img_qingshaonian_close).into(iv_bg);
                llSetPasswordToOpen.setVisibility(View.VISIBLE);
                pcPasswordToOpen.getEditText().requestFocus();
                showSoftInput(pcPasswordToOpen.getEditText());
                break;
            case CLOSE:
                GlideApp.with(this).load(R.mipmap.img_qingshaonian_open).into(iv_bg);
                llInputPasswordToClose.setVisibility(View.VISIBLE);
                pcPasswordToClose.getEditText().requestFocus();
                showSoftInput(pcPasswordToClose.getEditText());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
            // Replaces the password panel with the code panel, shows the number last stored by
            // teenageModeMobile, requests a code and focuses the code input.
            case R.id.tv_forget_password:
                llInputPasswordToClose.setVisibility(View.GONE);
                llInputVerificationCode.setVisibility(View.VISIBLE);
                String phoneNumber = LeftPreference.getCustomAppProfile("TeenageModePhone");
                tvPhoneNumber.setText("已发送到手机号" + phoneNumber);
                mPresenter.sendVerificationCode();
                pcVerificationCode.getEditText().requestFocus();
                break;
            case R.id.tv_resend_code:
                // Requests another code without changing panels.
                mPresenter.sendVerificationCode();
                break;
        }
    }

    @Override
    public void onOpenTeenageModeSuccess() {
        // Replaces this screen with the status screen built with true, so it shows the mode as
        // open.
        startWithPop(AdolescentModelActivity.startClearTask(true));
    }

    @Override
    public void onCloseTeenageModeSuccess() {
        getSupportDelegate().startWithPop(new MainDelegate());
    }

    @Override
    public void sendVerifyCodeSuccess() {
        ToastUtils.show("验证码发送成功");
    }

    @Override
    public void checkVerifyCodeSuccess() {
        getSupportDelegate().startWithPop(new MainDelegate());
    }

    @Override
    public void teenageModeMobile(String mobile) {
        // Stored under the key the forgot-password branch reads to show where the code was sent.
        LeftPreference.addCustomAppProfile("TeenageModePhone", mobile);
    }

    /**
     * Makes the field focusable even in touch mode and focuses it. It then sets the window's soft
     * input mode to always visible, which applies to the whole window whenever it gains focus, not
     * just to this field.
     */
    public void showSoftInput(EditText editText) {
        // 自动弹出键盘
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        // 自动弹出键盘
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
