/*
 * Web page fragment that supplies BaseWebDelegate with the page URL, the "error.html" fallback
 * name, the web view id and the layout. The URL and an optional title arrive in the arguments
 * Bundle built by newInstance. A back press, from the toolbar or the system, asks AccountManager
 * whether a user is signed in. The result is then reported as SIGNED or NOT_SIGNED to the hosting
 * activity, but only if that activity implements ILauncherListener.
 */
package com.renrivik.rerurneeapp.delegates;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.app.IUserChecker;
import com.renrivik.jo3.core.ui.launcher.ILauncherListener;
import com.renrivik.jo3.core.ui.launcher.OnLauncherFinshTag;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.BaseWebDelegate;

/**
 * @function h5专用，添加返回和登录监听
 */
public class BillWebDelegate extends BaseWebDelegate {
    /**
     * Set only in onAttach, and only when the activity implements ILauncherListener. Otherwise it
     * stays null and both checker callbacks do nothing.
     */
    private ILauncherListener mLauncherListener = null;
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;

    @Override
    public String setWebLocUrl() {
        return "error.html";
    }

    @Override
    public String setWebInterUrl() {
        // Reads the "url" key stored by newInstance. If the fragment was created without
        // arguments, getArguments() returns null and this call throws.
        return getArguments().getString("url");
    }

    @Override
    public int setWebViewLayout() {
        return R.id.web_only;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_web;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof check lets the fragment sit in any activity; only listener-capable hosts
        // are notified.
        if (activity instanceof ILauncherListener) {
            mLauncherListener = (ILauncherListener) activity;
        }
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // An empty or missing title hides the title view instead of leaving blank text.
        String title = getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Stores title and url under the keys that setWebInterUrl and onBindView read back.
     */
    public static BillWebDelegate newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        BillWebDelegate fragment = new BillWebDelegate();
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick({R.id.topbar_back, R.id.topbar_title})
    public void onViewClicked(View view) {
        // Only the back button has a case, so a tap on the title, although it is bound, ends in no
        // action.
        switch (view.getId()) {
            case R.id.topbar_back:
                onBackPressedSupport();
                break;
        }
    }

    /**
     * Returns true, so the back press counts as handled here. Whether the page actually closes
     * depends on how the activity reacts to onLauncherFinish.
     */
    @Override
    public boolean onBackPressedSupport() {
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
        return true;
    }
}
