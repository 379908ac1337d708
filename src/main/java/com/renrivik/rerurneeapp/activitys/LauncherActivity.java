/*
 * Root host that starts on SplashPageDelegate and routes the app between the main screen, the
 * guest home and an unfinished registration. It registers on EventBus in onCreate and unregisters
 * in onDestroy. The static logOut, reStart and reStartDelAccount methods post events that its
 * subscribers turn into delegate swaps on the main thread. receiverCodeEvent hands network code
 * events to NetCodeUtils behind a one-second repeat filter. onLauncherFinish picks the next screen
 * when the launch flow ends.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.ui.launcher.ILauncherListener;
import com.renrivik.jo3.core.ui.launcher.OnLauncherFinshTag;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterNickNameDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterSexDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.YouKeHomeDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByBirthdayDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByEducationDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByHeightDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByIncomeDelegate;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByLocationDelegate;
import com.renrivik.rerurneeapp.delegates.main.MainDelegate;
import com.renrivik.rerurneeapp.event.LoginOutEvent;
import com.renrivik.rerurneeapp.event.MessageLoginEvent;
import com.renrivik.rerurneeapp.event.MessageLogoutEvent;
import com.renrivik.rerurneeapp.util.ChatHelper;
import com.renrivik.rerurneeapp.util.NetCodeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LauncherActivity extends ProxyActivity implements ILauncherListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Records this instance as the proxy activity on MyApplication.
        MyApplication.getInstance().setProxyActivity(this);
    }

    /**
     * The last handled event and the time it was handled; only receiverCodeEvent's repeat filter
     * uses them.
     */
    private CodeEvent preCodeEvent;
    private long timeMill;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverCodeEvent(CodeEvent event) {
        // An event is handled when none came before, when its code differs from the last handled
        // one, or when the same code arrives more than 1000 ms after the last handled one.
        // Example: code 401 is handled at t=0, dropped again at t=600 and handled at t=1500.
        // timeMill only advances on handled events, so dropped repeats do not extend the window.
        if(preCodeEvent == null || preCodeEvent.getCode() != event.getCode() || (preCodeEvent.getCode() == event.getCode() && (System.currentTimeMillis() - timeMill) > 1000 )  ){
            try {
                NetCodeUtils.getInstance(this).withActivity(this).handlerNetCodeEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // resetDialogShow runs in finally, so it is called even when handling the event
                // throws.
                NetCodeUtils.getInstance(this).withActivity(this).resetDialogShow();
            }
            preCodeEvent = event;
            timeMill = System.currentTimeMillis();
        }
    }


    @Override
    public LeftDelegate setRootDelegate() {
        return new SplashPageDelegate();
    }

    @Override
    public Context setAttachBaseContexr(Context context) {
        return context;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void afterLogin(String data) {

    }

    @Override
    public void afterQRCode(String data) {

    }

    /**
     * 启动流程结束后动作
     *
     * @param tag 回调标签
     */
    @Override
    public void onLauncherFinish(OnLauncherFinshTag tag) {
        // SIGNED replaces the launch delegate with MainDelegate. NOT_SIGNED either resumes
        // registration or shows the guest home. Any other tag does nothing.
        switch (tag) {
            case SIGNED:
                getSupportDelegate().startWithPop(new MainDelegate());
                break;
            case NOT_SIGNED:
                //注册流程未完成时，回到上次中断的步骤继续填写，否则进入游客首页
                String previousRegisterProcess = LeftPreference.getCustomAppProfile("registerProcess");
                // Every saved field is loaded into one RegUserProfileBean before the saved step
                // name picks the delegate, so the resumed screen receives the answers already
                // given. Location data is spread over seven numbered keys.
                RegUserProfileBean userProfileBean = new RegUserProfileBean();
                userProfileBean.sex = LeftPreference.getCustomAppProfile("registerProcess_SEX");
                userProfileBean.mobile = LeftPreference.getCustomAppProfile("RegisterProcess_MOBILE");
                userProfileBean.username = LeftPreference.getCustomAppProfile("registerProcess_NICKNAME");
                userProfileBean.education = LeftPreference.getCustomAppProfile("registerProcess_EDUCATION");
                userProfileBean.height = LeftPreference.getCustomAppProfile("registerProcess_HEIGHT");
                userProfileBean.address = LeftPreference.getCustomAppProfile("registerProcess_LOCATION1");
                userProfileBean.province = LeftPreference.getCustomAppProfile("registerProcess_LOCATION2");
                userProfileBean.reg_lon = LeftPreference.getCustomAppProfile("registerProcess_LOCATION3");
                userProfileBean.reg_lat = LeftPreference.getCustomAppProfile("registerProcess_LOCATION4");
                userProfileBean.reg_address = LeftPreference.getCustomAppProfile("registerProcess_LOCATION5");
                userProfileBean.reg_city = LeftPreference.getCustomAppProfile("registerProcess_LOCATION6");
                userProfileBean.reg_province = LeftPreference.getCustomAppProfile("registerProcess_LOCATION7");
                userProfileBean.birthday = LeftPreference.getCustomAppProfile("registerProcess_BIRTHDAY");
                userProfileBean.income = LeftPreference.getCustomAppProfile("registerProcess_INCOME");
                if (TextUtils.equals(previousRegisterProcess, "registerProcess_SEX")) {
                    getSupportDelegate().startWithPop(RegisterSexDelegate.newInstance(userProfileBean));
                } else if (TextUtils.equals(previousRegisterProcess, "registerProcess_BIRTHDAY")) {
                    getSupportDelegate().startWithPop(LoginEditInfoByBirthdayDelegate.newInstance(userProfileBean));
                } else if (TextUtils.equals(previousRegisterProcess, "registerProcess_LOCATION")) {
                    getSupportDelegate().startWithPop(LoginEditInfoByLocationDelegate.newInstance(userProfileBean));
                } else if (TextUtils.equals(previousRegisterProcess, "registerProcess_EDUCATION")) {
                    getSupportDelegate().startWithPop(LoginEditInfoByEducationDelegate.newInstance(userProfileBean));
                } else if (TextUtils.equals(previousRegisterProcess, "registerProcess_HEIGHT")) {
                    getSupportDelegate().startWithPop(LoginEditInfoByHeightDelegate.newInstance(userProfileBean));
                } else if (TextUtils.equals(previousRegisterProcess, "registerProcess_INCOME")) {
                    getSupportDelegate().startWithPop(LoginEditInfoByIncomeDelegate.newInstance(userProfileBean));
                } else if (TextUtils.equals(previousRegisterProcess, "registerProcess_NICKNAME")) {
                    getSupportDelegate().startWithPop(RegisterNickNameDelegate.newInstance(userProfileBean));
                } else {
                    getSupportDelegate().startWithPop(new YouKeHomeDelegate());
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLogoutEvent messge) {
        // Pops back to SplashPageDelegate, which is kept because the flag is false, and pushes the
        // guest home on top. This runs for the event posted by reStartDelAccount.
        getSupportDelegate().startWithPopTo(new YouKeHomeDelegate(), SplashPageDelegate.class, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessageEvent(MessageLoginEvent messge) {
        if (messge != null) {
            // The switch to MainDelegate runs on the UI thread 1000 ms after the event arrives.
            JobWorker.submitOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    getSupportDelegate().startWithPop(new MainDelegate());
                }
            }, 1000);
        }
    }

    /**
     * This has the same name as the method above but takes a different event type. EventBus
     * dispatches by parameter type, so the LoginOutEvent posted by logOut lands here and restarts
     * at SplashPageDelegate after 1000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessageEvent(LoginOutEvent messge) {
        if (messge != null) {
            JobWorker.submitOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    getSupportDelegate().startWithPop(new SplashPageDelegate());
                }
            }, 1000);
        }
    }


    /**
     * These static entry points post events that the registered instance handles, so callers need
     * no reference to the activity.
     */
    public static void logOut() {
        EventBus.getDefault().post(new LoginOutEvent());
    }

    public static void reStart(Context context) {
        EventBus.getDefault().post(new MessageLoginEvent());
    }

    public static void reStartDelAccount(Context context) {
        EventBus.getDefault().post(new MessageLogoutEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: the chat receiver is released and the EventBus registration
        // is removed.
        ChatHelper.getInstance(this).unRegisterReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An Intent carrying record_finish=true, delivered to the running instance, takes the
            // same path as reStart and moves to MainDelegate after one second.
            boolean recordFinish = intent.getBooleanExtra("record_finish", false);
            if (recordFinish) {
                reStart(LauncherActivity.this);
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Pressing back on the guest home closes the activity instead of popping the fragment
        // stack.
        if (getTopFragment() instanceof YouKeHomeDelegate) {
            finish();
        } else {
            super.onBackPressedSupport();
        }
    }
}
