/*
 * Shows a display string for a WeChat ID and lets the user copy the raw ID to the system
 * clipboard. newInstance stores both strings in the arguments under "show_wechat" and "wechat",
 * and onBindView reads them back. The copy button copies the "wechat" value, not the text shown on
 * screen.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

/**
 * 功能描述：查看微信号
 */
public class ViewWechatDelegate extends LeftDelegate {
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    /**
     * Raw value placed on the clipboard by onClip.
     */
    private String mWehcat;
    /**
     * Text shown in mTvWechat.
     */
    private String mShowWehcat;


    @Override
    public Object setLayout() {
        return R.layout.delegate_view_wechat;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Arguments are expected to come from newInstance, which sets both keys.
        mWehcat = getArguments().getString("wechat");
        mShowWehcat = getArguments().getString("show_wechat");

        // When the display string is null or empty, the text view keeps its layout text.
        if (!TextUtils.isEmpty(mShowWehcat)) {
            mTvWechat.setText(mShowWehcat);
        }

    }


    @OnClick(R.id.tv_clip)
    void onClip() {
        // Copies mWehcat under the label "Label", then confirms with a toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", mWehcat);
        cm.setPrimaryClip(mClipData);
        toast("微信号已复制");
    }

    @OnClick(R.id.topbar_back)
    void onBack() {
        _mActivity.onBackPressed();
    }

    /**
     * Builds the screen with its two strings in the arguments, in the order display value first,
     * raw value second.
     */
    public static ViewWechatDelegate newInstance(String showWechat,String wechat) {
        Bundle args = new Bundle();
        args.putString("show_wechat", showWechat);
        args.putString("wechat", wechat);
        ViewWechatDelegate fragment = new ViewWechatDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
