/*
 * Application that on every start configures Left, initializes toasts and pre-initializes
 * UMConfigure, and leaves full third-party setup to initApp, which runs here only when the consent
 * flag read through LeftPreference is already true. It also exposes the running instance
 * statically, keeps the OAID once reported, and holds a reference to the current ProxyActivity.
 */
package com.renrivik.rerurneeapp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.hjq.toast.ToastUtils;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.activitys.ProxyActivity;
import com.renrivik.rerurneeapp.delegates.lanucher.SplashPageDelegate;
import com.renrivik.rerurneeapp.util.ChatHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用入口：配置 Left（上下文、主线程 Handler、接口地址），同意隐私协议后再初始化第三方 SDK。
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * 启动页广告倒计时只跳转一次
     */
    public static boolean ONCE = false;
    public String oaid_id;
    private ProxyActivity proxyActivity;
    private boolean appInited = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup so code run during it can already reach the instance through
        // getInstance.
        instance = this;
        // LeftPreference 在静态初始化时读取 Left 的上下文，必须最先配置
        Left.init(this, new Handler(Looper.getMainLooper()), getString(R.string.api_host))
                .withOss(getString(R.string.oss_token_url), getString(R.string.oss_endpoint))
                .withWeChatAppId(getString(R.string.wechat_app_id));
        ToastUtils.init(this);
        // Only preInit runs here; UMConfigure.init and the OAID request wait for initApp.
        UMConfigure.preInit(this, getString(R.string.umeng_appkey), GenderUtils.getChannel());
        // 已经同意过隐私协议的，启动时直接初始化
        if (LeftPreference.getLogoutNotDelBoolean(SplashPageDelegate.IS_SHOW_PRIVACY_KEY)) {
            initApp();
        }
    }

    /**
     * 同意隐私协议后初始化：友盟统计、OAID、环信 IM。只执行一次。
     */
    public void initApp() {
        if (appInited) {
            return;
        }
        // The flag is set before any SDK call, so a second call returns early even if one of the
        // calls below throws.
        appInited = true;
        UMConfigure.submitPolicyGrantResult(this, true);
        UMConfigure.init(this, getString(R.string.umeng_appkey), GenderUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
        // The OAID arrives through a callback, so oaid_id stays null until it is reported.
        UMConfigure.getOaid(this, oaid -> oaid_id = oaid);
        ChatHelper.getInstance(this).init();
    }

    public void setProxyActivity(ProxyActivity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    public ProxyActivity getProxyActivity() {
        return proxyActivity;
    }
}
