/*
 * Runs the launch screen: it shows a splash image and, until the user has accepted the privacy
 * terms saved under IS_SHOW_PRIVACY_KEY, a privacy dialog whose links open the agreement pages.
 * Accepting saves the flag, initialises the application, fetches an advertising image with a
 * five-second skip countdown and registers a device identifier with the server. After acceptance,
 * now or on an earlier launch, control reaches checkIsShowScroll, which asks AccountManager
 * whether a user is signed in and reports SIGNED or NOT_SIGNED to the host activity's
 * ILauncherListener. The countDownTimer field is shared by the ad callbacks and onDestroyView, and
 * a null value marks that the splash has already been left.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrivik.common.widget.camera.util.DeviceUtil;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.app.IUserChecker;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.ui.launcher.ILauncherListener;
import com.renrivik.jo3.core.ui.launcher.OnLauncherFinshTag;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.DeviceUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.WebFirstActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.BillWebDelegate;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class SplashPageDelegate extends LeftDelegate {

    /**
     * Stays null when the host activity does not implement ILauncherListener, and then the sign-in
     * result from checkIsShowScroll is dropped.
     */
    private ILauncherListener mLauncherListener = null;
    /**
     * Preference key for whether the privacy dialog was accepted; it reads false until btn_ok in
     * that dialog stores true.
     */
    public static final String IS_SHOW_PRIVACY_KEY = "IS_SHOW_PRIVACY_KEY";
    private Dialog mPrivacyDialog;
    /**
     * Created only after a successful ad response; the skip and ad-click handlers set it to null,
     * so only the first of those clicks has any effect.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ILauncherListener) {
            mLauncherListener = (ILauncherListener) activity;
        }
    }

    ImageView iv_splash, splash_bottom_image;
    TextView tv_time;

    @Override
    public Object setLayout() {
        return R.layout.delegate_lanucherdelegate_one;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // Keeps the soft keyboard hidden while the splash is on screen.
        _mActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        iv_splash = (ImageView) rootView.findViewById(R.id.iv_splash);
        splash_bottom_image = rootView.findViewById(R.id.splash_bottom_image);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        Glide.with(this).load(R.mipmap.img_new_splash).into(iv_splash);
        Glide.with(this).load(R.mipmap.ic_splash_new_logo).into(splash_bottom_image);

        // The flag is read twice instead of using else. On a first launch the dialog opens and the
        // second check is false, so the flow continues only from the dialog's accept button
        // through getImage. On later launches only the delayed check below runs, so no ad is
        // requested.
        if (!LeftPreference.getLogoutNotDelBoolean(IS_SHOW_PRIVACY_KEY))//用户是否点击同意隐私协议
            showPrivacyDialog();

        if (LeftPreference.getLogoutNotDelBoolean(IS_SHOW_PRIVACY_KEY)) {
            // Posting on tv_time runs the check on the main thread after 1000 ms, so the splash
            // stays visible for one second.
            tv_time.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIsShowScroll();
                }
            }, 1000);
        }
    }

    /*
    跳过判断
     */
    private void checkIsShowScroll() {
        // Both callbacks guard against a missing listener before passing on the sign-in state.
        AccountManager.checkAccount(new IUserChecker() {
            @Override
            public void onSigIn() {
                if (mLauncherListener != null) {
                    mLauncherListener.onLauncherFinish(OnLauncherFinshTag.SIGNED);
                }
            }

            @Override
            public void onNotSigIn() {
                if (mLauncherListener != null) {
                    mLauncherListener.onLauncherFinish(OnLauncherFinshTag.NOT_SIGNED);
                }
            }
        });
    }

    /*
    获取广告页
     */
    private void getImage() {
        // POSTs to banner/lists. A code other than "200", a server error or a network failure each
        // go straight to checkIsShowScroll, so the user is not left on the splash.
        RestClient.builder()
                .url("banner/lists")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        String thumb = object.getJSONObject("data").getString("thumb");
                        // An empty thumb falls back to the bundled splash image; the placeholder
                        // and error images are that same image, so a failed remote load leaves it
                        // in place.
                        if (!TextUtils.isEmpty(thumb)) {
                            GlideApp.with(_mActivity)
                                    .load(thumb)
                                    .placeholder(R.mipmap.img_new_splash)
                                    .error(R.mipmap.img_new_splash)
                                    .centerCrop()
                                    .into(iv_splash);
                        } else {
                            Glide.with(_mActivity).load(R.mipmap.img_new_splash).into(iv_splash);
                        }
                        //显示计时
                        tv_time.setVisibility(View.VISIBLE);
                        // Counts down 5000 ms in 1000 ms ticks; with 4200 ms left, integer
                        // division shows 4 before the skip label.
                        countDownTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_time.setText(millisUntilFinished / 1000 + "跳过");
                                // The skip listener is set again on every tick; the null check
                                // makes the skip act once, and cancel stops later ticks and
                                // onFinish.
                                tv_time.setOnClickListener(v -> {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                        checkIsShowScroll();
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                                // MyApplication.ONCE is a static flag, so a timer finish navigates
                                // only if no earlier finish in this process has already set it.
                                if (!MyApplication.ONCE) {
                                    MyApplication.ONCE = true;
                                    checkIsShowScroll();
                                }
                            }
                        };
                        countDownTimer.start();
                        String url = object.getJSONObject("data").getString("url");
                        String title = object.getJSONObject("data").getString("title");
                        // Tapping the ad cancels the countdown and replaces this delegate with a
                        // web page built from the banner's title and url; startWithPop removes the
                        // splash from the back stack.
                        iv_splash.setOnClickListener(v -> {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                                getSupportDelegate().startWithPop(BillWebDelegate.newInstance(title, url));
                            }
                        });
                    } else {
                        checkIsShowScroll();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        checkIsShowScroll();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        checkIsShowScroll();
                    }
                })
                .buildWithSig()
                .post();
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so back cannot leave the splash.
        return true;
    }

    private void showPrivacyDialog() {
        // The dialog is built once and cached; later calls show the same instance again, as when
        // the confirm dialog's ok button returns here.
        if (mPrivacyDialog == null) {
            (mPrivacyDialog = new BaseDialogUtils(getActivity(), R.layout.dialog_privacy_main) {
                @Override
                protected boolean convert(Holder holder) {
                    TextView cancel = (TextView) holder.getView(R.id.btn_cancel);
                    TextView tv_content = (TextView) holder.getView(R.id.privacy_content);
                    setAgreementTextClick(tv_content);
                    TextView ok = (TextView) holder.getView(R.id.btn_ok);
                    // Declining does not close the app at once; it opens the confirm dialog, which
                    // offers a way back.
                    cancel.setOnClickListener(view -> {
                        dismiss();
                        showConfirmDialog();
                    });
                    ok.setOnClickListener(view -> {
                        // The flag is saved first so a later launch skips the dialog, then the app
                        // is initialised before the ad fetch and device registration run.
                        LeftPreference.setLoginoutNodtDelBoolean(IS_SHOW_PRIVACY_KEY, true);
                        //初始化基础功能
                        MyApplication.getInstance().initApp();
                        getImage();
                        getPermissions();
                        dismiss();
                    });
                    return false;
                }
            }).setCanceledOnTouchOutside(false);
            // Returning true for the back key consumes it, so the dialog cannot be dismissed with
            // back.
            mPrivacyDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
        } else {
            mPrivacyDialog.show();
        }
    }

    /**
     * Built anew on each call: its cancel button finishes the activity and its ok button reopens
     * the privacy dialog.
     */
    private void showConfirmDialog() {
        Dialog dialog = new BaseDialogUtils(getActivity(), R.layout.dialog_privacy_confirm) {
            @Override
            protected boolean convert(Holder holder) {
                TextView cancel = (TextView) holder.getView(R.id.btn_cancel);
                TextView ok = (TextView) holder.getView(R.id.btn_ok);
                cancel.setOnClickListener(view -> {
                    dismiss();
                    getActivity().finish();
                });
                ok.setOnClickListener(view -> {
                    dismiss();
                    showPrivacyDialog();
                });
                return false;
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        // Back is consumed here too, so the only ways out are the two buttons.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void getPermissions() {
        // saveImei must run first because jihuo reads the "imei" profile that saveImei writes and
        // may overwrite it.
        saveImei();
        //激活
        jihuo();
    }

    //安卓激活
    private void jihuo() {
        // Later writes to the "imei" profile win, so the stored value ends as the oaid if
        // non-empty, else the analytics UMID, else whatever saveImei stored.
        String umeiApp = "";
        String umei = UMConfigure.getUMIDString(_mActivity);
        if (!TextUtils.isEmpty(umei)) {
            umeiApp = umei;
        }
        if (!TextUtils.isEmpty(umeiApp)) {
            LeftPreference.addCustomAppProfile("imei", umeiApp);
        }
        if (!TextUtils.isEmpty(MyApplication.getInstance().oaid_id)) {
            LeftPreference.addCustomAppProfile("imei", MyApplication.getInstance().oaid_id);
        }
        String imei = LeftPreference.getCustomAppProfile("imei");
        // parseBoolean gives false for null or any text other than "true" ignoring case, so the
        // upload runs unless that profile holds true.
        boolean isUploaded = Boolean.parseBoolean(LeftPreference.getCustomAppProfile("imei_uploaded"));
        if (!isUploaded) {
            Map<String, String> regMap = new HashMap<>();
            regMap.put("__deviceid", imei);
            // Logs an analytics event with the id, then posts the id, oaid, OS version, user agent
            // and unique id to index/addIdfa; the response body is not used.
            MobclickAgent.onEvent(_mActivity, "__get_imie", regMap);
            RestClient.builder()
                    .url("index/addIdfa")
                    .params("__deviceid", imei)
                    .params("__oaid", MyApplication.getInstance().oaid_id)
                    .params("__os_version", DeviceUtil.getOsVersion())
                    .params("__ua", DeviceUtils.getUserAgent())
                    .params("uuid", GenderUtils.getUniqueID())
                    .success(responnse -> {

                    }).buildWithSig().post();
        }
    }

    private void saveImei() {
        // The device IMEI is preferred and the analytics UMID is the fallback; when both are empty
        // nothing is written and any earlier "imei" value stays.
        String imei1 = GenderUtils.getIMEI();
        String imei = "";
        if (!TextUtils.isEmpty(imei1)) {
            imei = imei1;
        } else {
            String umei = UMConfigure.getUMIDString(getContext());
            if (!TextUtils.isEmpty(umei)) {
                imei = umei;
            }
        }
        if (!TextUtils.isEmpty(imei)) {
            LeftPreference.addCustomAppProfile("imei", imei);
        }
    }


    /**
     * 设置文本点击事件
     */
    private void setAgreementTextClick(TextView textView) {
        if (textView == null) {
            return;
        }
        //设置颜色
        final int color = getContext().getResources().getColor(R.color.login_blue_text_color);
        StringBuilder stringBuilder = new StringBuilder();
        String privacyText1 = getString(R.string.privacy_text1);
        String userAgreement, privacyPolicy, privacyText2;
        userAgreement = "《用户协议》";
        privacyPolicy = "《隐私政策》";
        privacyText2 = getString(R.string.privacy_text2);
        // The displayed text is the two string resources joined; the bracketed agreement and
        // policy titles below must occur in it.
        stringBuilder.append(privacyText1).append(privacyText2);
        final String content = stringBuilder.toString();
        //默认没有点击事件的处理
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //使用SpannableStringBuilder进行一个拼接，便于设置各部分单独的TextView的文本点击监听
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        //拿到用户协议、隐私政策的Start值和End值
        int userStartIndex = content.indexOf(userAgreement);
        int userEndIndex = userStartIndex + userAgreement.length();
        int privateStartIndex = content.indexOf(privacyPolicy);
        int privateEndIndex = privateStartIndex + privacyPolicy.length();

        //隐私政策
        ClickableSpan agreementPrivacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Opens the privacy page in WebFirstActivity with a title for its header.
                WebFirstActivity.startActivity(_mActivity, "隐私协议", "http://fe.app.example/html2/#/privacy");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };

        //协议
        ClickableSpan agreementUserClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user agreement page in WebFirstActivity.
                WebFirstActivity.startActivity(_mActivity, "用户协议", "http://fe.app.example/html2/#/agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        };
        //给每一部分分别进行要显示的内容进行设置
        spannable.setSpan(agreementUserClick, userStartIndex, userEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(agreementPrivacyClick, privateStartIndex, privateEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        //去除点击后的高光处理
        textView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from touching views after they are destroyed;
        // setting the field to null also disables the skip and ad-click handlers.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroyView();
    }
}
