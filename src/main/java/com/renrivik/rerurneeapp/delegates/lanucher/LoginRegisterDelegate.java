/*
 * Drives a phone-number login screen: the user types a mobile number, requests an SMS code, types
 * the code, and must tick the agreement checkbox before the code is posted to the login endpoint.
 * Text watchers keep mPhoneNumber and mCode in step with the two inputs, and sendCode and login
 * read only those fields. The login response is routed by its code field to the main screen, to a
 * pre-registration call that opens the sex-selection step, or to a toast. Agreement links are
 * built as clickable spans, both on the screen and inside the privacy dialog shown when the
 * checkbox is not ticked.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.WebFirstActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FeedbackDelegate;
import com.renrivik.rerurneeapp.util.InputFilterUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginRegisterDelegate extends LeftDelegate {
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.layout_code)
    RelativeLayout layoutCode;
    @BindView(R.id.login_btn)
    TextView btnLogin;

    /**
     * Countdown for the resend button; created on the first sendCode, reused afterward, and
     * cancelled in onDestroy.
     */
    private CountDownTimer mtTimer;
    private String mPromoCode;
    /**
     * Trimmed phone text, kept up to date by the phone watcher; it starts empty, so validation
     * works before any typing.
     */
    String mPhoneNumber="";
    /**
     * Trimmed code text from the code watcher; null until the user types, which login treats the
     * same as empty.
     */
    private String mCode;
    @BindView(R.id.edit_phone) EditText editPhone;
    @BindView(R.id.iv_select) ImageView iv_select;
    @BindView(R.id.ll_anim) LinearLayout ll_anim;
    @BindView(R.id.iv_license_tip) ImageView iv_license_tip;
    @BindView(R.id.agreement_tv) TextView agreementTv;
    @Override
    public Object setLayout() {
        return R.layout.delegate_sign_up;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // The phone input type asks for a dialer-style keyboard; the watcher below still filters
        // whatever text arrives.
        editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is captured before filtering; when filtering changes the text, setText
                // re-enters this callback and the field is overwritten with the filtered value.
                mPhoneNumber = editPhone.getText().toString().trim();
                editPhone.getText().toString();
                String str = editPhone.getText().toString();
                String filtered = InputFilterUtils.isMobileNo(str);
                // Rewriting only on a difference stops the re-entered call from looping;
                // setSelection then puts the cursor after the last character of the filtered text.
                if (!str.equals(filtered)) {
                    editPhone.setText(filtered);
                    editPhone.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so each press triggers once and not again on
                // key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Context ctx = v.getContext();
                    FragmentActivity act = _mActivity;
                    InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    String passWord = editCode.getText().toString();
                    // The keyboard is hidden directly only after more than three characters;
                    // hideSoftInput below runs in every case.
                    if (passWord.length() > 3) {
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                    }
                    hideSoftInput();
                    // Same checkbox gate as the login button: unticked shows the privacy dialog
                    // instead of logging in.
                    if (iv_select.isSelected()) {
                        MobclickAgent.onEvent(_mActivity, "Other_phones_Click");
                        login();
                    } else {
                        showPrivacyDialog();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCode = editCode.getText().toString().trim();
                // Any non-empty code, even whitespace, enables the button; login re-checks the
                // trimmed code and rejects an empty one.
                if (s != null && s.length() > 0) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setAgreementTextClick(agreementTv, "登录即同意", Color.parseColor("#EFDCBA"));
    }
    /**
     * Builds prefix, first title, connector and second title into one string, and makes each title
     * open a WebDelegate page inside this fragment stack.
     */
    public void setAgreementTextClick(TextView textView, String agreePrefix, int color) {
        if (textView == null)
            return ;
        StringBuilder builder = new StringBuilder();
        builder.append(agreePrefix).append("《用户协议》").append("和").append("《隐私政策》");
        String content=builder.toString();
        String connector = "和";
        String userAgreement = "《用户协议》";
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // With the five-character prefix passed from onBindView, the first title covers 5 to 11
        // and the second starts at 12.
        int start = content.indexOf(userAgreement);
        int end = start + userAgreement.length();

        String agreemenSecond = "《隐私政策》";
        int startTwo = content.indexOf(agreemenSecond);
        // endTwo is derived from the first title's position: 5 + 6 + 1 + 6 = 18, which equals
        // startTwo + 6 only because exactly one connector character sits between the titles.
        int endTwo = start + userAgreement.length() + connector.length()+agreemenSecond.length();
        // Despite its name, this span opens the privacy page and is attached to the second title.
        ClickableSpan clickSpan_agreemen = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                start(WebDelegate.newInstance( "隐私政策", "http://fe.example/html2/#/privacy"));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };

        // Despite its name, this span opens the agreement page and is attached to the first title.
        ClickableSpan clickSpan_privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            start(WebDelegate.newInstance( "用户协议", "http://fe.example/html2/#/agreement"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };

        spannable.setSpan(clickSpan_privacy, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(clickSpan_agreemen, startTwo, endTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // A transparent highlight hides the coloured background LinkMovementMethod would draw
        // while a span is pressed.
        textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }
    /**
     * One handler for all five clickable views, routed by view id.
     */
    @OnClick({R.id.iv_back,R.id.tv_feedback, R.id.layout_code, R.id.login_btn, R.id.iv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Pushes a new YouKeHomeDelegate rather than popping back to an existing one.
                start(new YouKeHomeDelegate());
                break;
            case R.id.tv_feedback:
                start(FeedbackDelegate.newInstance("login"));
                break;
            case R.id.layout_code:
                hideSoftInput();
                sendCode();
                break;
            case R.id.login_btn:
                hideSoftInput();
                if (iv_select.isSelected()) {
                    // The analytics event is sent only when login is actually attempted, not when
                    // the privacy dialog is shown.
                    MobclickAgent.onEvent(_mActivity, "Other_phones_Click");
                    login();
                } else {
                    showPrivacyDialog();
                }
                break;
            case R.id.iv_select:
                // The license tip is hidden only when going from unticked to ticked; unticking
                // leaves it as it is.
                if (!iv_select.isSelected()){
                    iv_license_tip.setVisibility(View.GONE);
                }
                iv_select.setSelected(!iv_select.isSelected());
                break;
        }
    }
    /**
     * Shakes ll_anim to draw attention: the tip appears if unticked, then a 100 ms slide from -20
     * to 20 pixels runs once and repeats 3 times in reverse, 4 passes and 400 ms in all.
     */
    private void startAnimation(){
        if (!iv_select.isSelected()){
            iv_license_tip.setVisibility(View.VISIBLE);
        }
        TranslateAnimation animation=new TranslateAnimation(-20,20,0,0);
        animation.setDuration(100);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        ll_anim.startAnimation(animation);
    }
    public boolean isMobileNO(String mobiles) {
        // Matches the whole string only: a leading 1, a digit from 2 to 9, then nine more digits,
        // 11 in all; a number starting 10 or of another length fails.
        String telRegex = "[1][23456789]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        if (TextUtils.isEmpty(mPhoneNumber)) {
            toast("请输入手机号");
            return;
        }
        if (!isMobileNO(mPhoneNumber)) {
            toast("请输入正规手机号");
            return;
        }
        // A running countdown is cancelled so that start() below restarts it from 60 seconds.
        if (mtTimer != null) {
            mtTimer.cancel();
        }

        if (mtTimer == null) {
            // Ticks once per second for 60 seconds; the shown seconds use integer division, so
            // 59,400 ms left displays 59.
            mtTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setText("重新获取(" + millisUntilFinished / 1000 + " s)");
                    // The resend area stays unclickable for the whole countdown and is re-enabled
                    // only in onFinish.
                    layoutCode.setClickable(false);
                }

                @Override
                public void onFinish() {
                    tvCode.setText("重新获取");
                    layoutCode.setClickable(true);
                }
            };
        }
        if (mtTimer != null) {
            // The countdown starts before the request and keeps running even if the request fails.
            mtTimer.start();
        }
        RestClient.builder().url("sms/verify-code").params("mobile", mPhoneNumber).params("code_type", "login").success(new ISuccess() {
            @Override
            public void onSuccess(String responnse) {
                JSONObject object = JSONObject.parseObject(responnse);
                String msg=object.getString("msg");
            }
        })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        toast(msg);
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        toast("网络错误");
                    }
                })
                .buildWithSig().post();
    }

    /**
     * post数据到服务端验证登录
     */
    public void login() {
        if (TextUtils.isEmpty(mPhoneNumber)) {
            toast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(mCode)) {
            toast("请输入验证码");
            return;
        }
        // Every callback below dismisses this progress dialog, so each outcome must keep its
        // dismiss call.
        MProgressDialog.showProgress(getActivity());
        Map<String,Object> params=new HashMap<>();
        params.put("mobile",mPhoneNumber);
        params.put("verificode",mCode);
        params.put("code_type", "login");
        params.put("__deviceid", LeftPreference.getCustomAppProfile("imei"));
        params.put("__uuid", GenderUtils.getUniqueID());
        RestClient.builder().url("register/user/login-by-mobile")
                .params(params)
                .success(responnse -> {
                    MProgressDialog.dismissProgress();
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    handleResult(jsonObject);
                }).failure(() -> {
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                }).error((code, msg) -> {
                    MProgressDialog.dismissProgress();
                    toast(msg);
                }).buildWithSig().post();
    }

    /**
     * Records the registration step in preferences and opens the sex-selection page with a profile
     * bean holding the mobile and mPromoCode.
     */
    private void openNextPage(String mobile) {
        RegUserProfileBean userProfileBean = new RegUserProfileBean();
        userProfileBean.mobile = mobile;
        userProfileBean.promo_code = mPromoCode;
        LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_SEX");
        start(RegisterSexDelegate.newInstance(userProfileBean));
    }

    private void registerPre(String mobile) {
        MProgressDialog.showProgress(_mActivity);
        // Only on success is the next page opened and the mobile stored. An error response
        // closes the progress dialog and shows the server message.
        RestClient.builder().url("prev/register/by-mobile")
                .paramsNotNull("mobile", mobile).success(response -> {
            MProgressDialog.dismissProgress();
            openNextPage(mobile);
            LeftPreference.addCustomAppProfile("RegisterProcess_MOBILE",mobile);
        }).failure(() -> {
            MProgressDialog.dismissProgress();
            toast("网络错误");
        }).error((code, msg) -> {
            MProgressDialog.dismissProgress();
            toast(msg);
        }).buildWithSig().post();
    }

    private void eventLogin() {
        Map<String, String> loginMap = new HashMap<>();
        // The user id sent with the event is whatever "userid" holds in preferences at the moment
        // of the call.
        loginMap.put("userid", LeftPreference.getCustomAppProfile("userid"));
        MobclickAgent.onEvent(_mActivity, "__login", loginMap);
    }

    /**
     * Dispatches on the response code string; a missing code makes code.equals throw, which the
     * catch prints and otherwise ignores, leaving the screen unchanged.
     */
    private void handleResult(JSONObject jsonObject) {
        try {
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            if (code.equals("200")) {
                JSONObject data = jsonObject.getJSONObject("data");
                saveUserInfo(data);
                AccountManager.setSignState(true);
                // 友盟统计登录
                eventLogin();
                // Opens MainDelegate and pops the stack back to YouKeHomeDelegate, the true flag
                // removing that page as well, so back does not return to login.
                getSupportDelegate().startWithPopTo(new MainDelegate(), YouKeHomeDelegate.class, true);
            } else if (TextUtils.equals(code, "20001") || TextUtils.equals(code, "20003") || TextUtils.equals(code, "105")) {//调用预注册url。
                // These codes send the user to pre-registration; the server's data field is used
                // as the mobile, falling back to the typed number when it is empty.
                String mobile = jsonObject.getString("data");
                if (TextUtils.isEmpty(mobile))
                    mobile = mPhoneNumber;
                registerPre(mobile);
                return;
            } else if (code.equals("30217")) {
                // Code 30217 saves the returned user data but neither sets the sign state nor
                // leaves this screen.
                JSONObject data = jsonObject.getJSONObject("data");
                saveUserInfo(data);
            }else if(TextUtils.equals(code,"令牌无效")){

            } else {
                // Any other code shows the server message as a toast.
                toast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Cancelling stops the timer from updating tvCode after the fragment is destroyed.
        if (mtTimer != null) {
            mtTimer.cancel();
        }
        super.onDestroy();
    }
    //隐私弹框
    private void showPrivacyDialog() {
        // The convert callback wires up the dialog's text and buttons; confirming ticks the
        // checkbox but does not log in, so the user must press login again.
        BaseDialogUtils  base = new BaseDialogUtils(getActivity(), R.layout.dialog_privacy_confirm) {
            @Override
            protected boolean convert(Holder holder) {
                TextView cancel = (TextView) holder.getView(R.id.btn_cancel);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                setAgreementTextClick(tv_content);
                TextView ok = (TextView) holder.getView(R.id.btn_ok);
                cancel.setOnClickListener(view -> {
                    dismiss();
                });
                ok.setOnClickListener(view -> {
                    iv_select.setSelected(true);
                    dismiss();
                });
                return false;
            }
        };
        // Tapping outside the dialog does not close it.
        base.setCanceledOnTouchOutside(false);
    }
    /**
     * Dialog version of the agreement text: the content comes from a string resource, each title
     * gets its own indexOf, and both spans are underlined and open WebFirstActivity instead of a
     * fragment page.
     */
    private void setAgreementTextClick(TextView textView) {
        if (textView == null)
            return ;
        // Fully opaque ARGB colour applied to both link spans.
        int color = 0xFF0091FF;
        String content = getString(R.string.string_yingsixieyi_confirm);
        String userAgreement = "用户协议";
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // Both titles must appear in the resource text; a missing one gives -1 from indexOf, and
        // setSpan then throws for the negative start.
        int start = content.indexOf(userAgreement);
        int end = start + userAgreement.length();

        String agreemenSecond = "隐私政策";
        int startTwo = content.indexOf(agreemenSecond);
        int endTwo = startTwo + agreemenSecond.length();
        ClickableSpan clickSpan_agreemen = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebFirstActivity.startActivity(_mActivity, "隐私协议", "http://fe.example/html2/#/privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };

        ClickableSpan clickSpan_privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebFirstActivity.startActivity(_mActivity, "用户协议", "http://fe.example/html2/#/agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };

        spannable.setSpan(clickSpan_privacy, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannable.setSpan(clickSpan_agreemen, startTwo, endTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), startTwo, endTwo, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
        textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

}
