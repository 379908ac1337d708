/*
 * Drives a settings screen: onBindView fills the title, the cache-size label, the version label
 * and the optional rose row, and a tap on any row in the @OnClick list is routed by view id in
 * onViewClicked to a child delegate, a separate activity or a web page. cach reads the total cache
 * size and runs both on bind and after clearing, so the label shows the size left after each
 * clear. The static logout runs its sign-out steps only for a signed-in account and ends by
 * handing control to LauncherActivity.logOut.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.util.DataCleanManager;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.AdolescentModelActivity;
import com.renrivik.rerurneeapp.activitys.GeXingActivity;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.home.UnlockDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.BlokListDelegate;
import com.renrivik.rerurneeapp.delegates.mine.setting.AccountSettingDelegate;
import com.renrivik.rerurneeapp.delegates.mine.setting.MessageSettingDelegate;
import com.renrivik.rerurneeapp.delegates.mine.setting.ViolationListDelegate;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.vector.update_app.utils.AppUpdateUtils;

public class SettingDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.topbar_btn)
    TextView topbarBtn;

    @BindView(R.id.tv_qingchuhuancun)
    TextView tvQingchuhuancun;
    @BindView(R.id.tv_guanbiziliao)
    TextView tvGuanbiziliao;
    @BindView(R.id.tv_singout)
    Button tvSingout;
    @BindView(R.id.version_tv)
    TextView versionTv;
    /**
     * Shown only when MineFragment.showRose equals 1 at bind time; tapping it opens
     * UnlockDelegate.
     */
    @BindView(R.id.layout_rose)
    LinearLayout layout_rose;

    @Override
    public Object setLayout() {
        return R.layout.delegate_setting;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarTitle.setText("设置");
        topbarBtn.setVisibility(View.GONE);
        cach();
        // The version name is appended after the label prefix, so a name of 1.2.0 shows as
        // 版本：1.2.0.
        String version = AppUpdateUtils.getVersionName(getContext());
        versionTv.setText("版本："+version);
        // Any other value of showRose, including 0, hides the row; the check runs only on bind, so
        // a later change to the flag shows only after the next bind.
        if (MineFragment.showRose==1){
            layout_rose.setVisibility(View.VISIBLE);
        }else {
            layout_rose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The teen-mode row is wired by hand here rather than through the @OnClick list below.
        view.findViewById(R.id.tv_qingshaonian).setOnClickListener(v -> {
            start(AdolescentModelActivity.newInstance(false));
        });
    }

    /**
     * Each id in this list needs a case in the switch below; an id listed without a case does
     * nothing when tapped.
     */
    @OnClick({R.id.layout_violation_list, R.id.layout_bolk, R.id.layout_yinsi, R.id.layout_xieyi,
            R.id.layout_message, R.id.layout_guanyuwomen,R.id.tv_getxinghua_shezhi,
            R.id.layout_guanbiziliao, R.id.layout_qingchuhuancun, R.id.tv_singout,R.id.topbar_back,R.id.layout_rose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.layout_message:
                start(new MessageSettingDelegate());
                break;
            case R.id.layout_bolk:
                start(new BlokListDelegate());
                break;
            case R.id.layout_violation_list:
                start(ViolationListDelegate.newInstance());
                break;
            case R.id.layout_guanbiziliao:
                start(new AccountSettingDelegate());
                break;
            // Unlike the other rows, this one launches a separate activity through an Intent
            // instead of calling start.
            case R.id.tv_getxinghua_shezhi:
                Intent intent = new Intent(_mActivity, GeXingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_guanyuwomen:
                start(WebDelegate.newInstance("关于我们", "http://web.example/html2/#/about"));
                break;
            case R.id.layout_rose:
                start(new UnlockDelegate());
                break;
            // Clearing comes first so that cach then measures and shows the size that remains.
            case R.id.layout_qingchuhuancun:
                DataCleanManager.clearAllCache(getContext());
                cach();
                break;
            case R.id.layout_yinsi:
                start(WebDelegate.newInstance("隐私协议", "http://web.example/html2/#/privacy"));
                break;

            case R.id.layout_xieyi:
                start(WebDelegate.newInstance("用户协议", "http://web.example/html2/#/agreement"));
                break;

            case R.id.tv_singout:
                logout();
                break;

        }
    }

    /**
     * If getTotalCacheSize throws, the stack trace is printed and the label is given null.
     */
    private void cach() {
        String  ceche_howmanyStr=null;
        try {
            ceche_howmanyStr = DataCleanManager.getTotalCacheSize(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvQingchuhuancun.setText(ceche_howmanyStr);
    }

    /**
     * Static so it can be called without a settings screen; when AccountManager does not report a
     * signed-in state it returns at once and nothing is cleared.
     */
    public static void logout() {
        if (!AccountManager.isSignIn()) {
            return;
        }
        // The profile and the sign state are cleared before the IM logout is requested, so the app
        // counts as signed out whatever that request returns.
        LeftPreference.clerCusttomAppProfile();
        AccountManager.setSignState(false);
        // The callbacks are empty, so the steps below run without waiting for the IM logout
        // result.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

        // Written after the profile clear above, so that clear cannot reset this flag.
        LeftPreference.setLoginoutNodtDelBoolean("IS_SHOW_PRIVACY_KEY",true);
        LauncherActivity.logOut();
    }

}
