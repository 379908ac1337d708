/*
 * Web page fragment whose extras are switched on by its arguments. With "flag" true, a confirm
 * button counts down 60 seconds and then reports the reading to "task/prevention". With
 * "isShowKefu" true, a customer-service WeChat row with a copy button is shown. On every bind the
 * WeChat id is also fetched from "index/index/contact", replacing the default value and the
 * displayed text. The toolbar back button posts "close_ads" on EventBus before going back, and
 * readConfirm posts "TaskDelegate" whenever its request succeeds.
 */
package com.renrivik.rerurneeapp.delegates;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.BaseWebDelegate;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @function h5专用
 */
public class WebDelegate extends BaseWebDelegate {

    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.ll_kefu)
    LinearLayout ll_kefu;
    @BindView(R.id.tv_fuzhi)
    TextView tv_fuzhi;
    @BindView(R.id.tv_wechat)
    TextView tv_wechat;
    /**
     * Not bound by ButterKnife; onBindView looks it up by hand, and TimeCount writes to it.
     */
    TextView tvconfirm;
    private TimeCount timeCount;
    private Activity mActivity;
    boolean isShowKefu = false;
    /**
     * Default id used by the copy button until getWechatId replaces it, so copying before the
     * reply arrives copies this value.
     */
    private String wechat = "example_kefu";

    @Override
    public String setWebLocUrl() {
        return "error.html";
    }

    @Override
    public String setWebInterUrl() {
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
    public void onBindView(Bundle savedInstanceState, View rootView) {

        String title = getArguments().getString("title");

        // Looked up before the flag check because both branches set its visibility.
        tvconfirm = rootView.findViewById(R.id.tv_confirm);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // A missing "flag" reads as false, so only the three-argument newInstance called with true
        // turns on the countdown.
        if (getArguments().getBoolean("flag")) {
            tvconfirm.setVisibility(View.VISIBLE);
            // 60000 ms in 1000 ms steps. onTick divides the remaining time by 1000, so 59400 ms
            // left shows "59秒".
            timeCount = new TimeCount(60000, 1000);
            timeCount.start();
        } else {
            tvconfirm.setVisibility(View.GONE);
        }
        // Only the four-argument newInstance stores this key. Otherwise the default false leaves
        // ll_kefu as the layout defines it.
        isShowKefu = getArguments().getBoolean("isShowKefu", false);
        if (isShowKefu) {
            ll_kefu.setVisibility(View.VISIBLE);
            // After one copy the button reads "已复制" and is disabled, so a later copy needs a fresh
            // view.
            tv_fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyLink(wechat);
                    tv_fuzhi.setText("已复制");
                    tv_fuzhi.setEnabled(false);
                }
            });
        }

        // Called even when the customer-service row is hidden, so tv_wechat and wechat are updated
        // either way.
        getWechatId();
    }


    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks from reaching tvconfirm after the view is gone. timeCount
        // is null when the countdown was never started.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Replaces the system clipboard's primary clip with the text as plain text labelled "Label".
     */
    private void copyLink(String text) {
        ClipboardManager cm= (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
    }

    public static WebDelegate newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        WebDelegate fragment = new WebDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts isShowKefu in the bundle but no "flag", so the countdown stays off for fragments built
     * this way.
     */
    public static WebDelegate newInstance(String title, String url,boolean isShowKefu,int meiyong) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putBoolean("isShowKefu", isShowKefu);
        WebDelegate fragment = new WebDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts "flag" but not isShowKefu, so no factory here enables both extras at once.
     */
    public static WebDelegate newInstance(String title, String url, boolean flag) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putBoolean("flag", flag);
        WebDelegate fragment = new WebDelegate();
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick({R.id.topbar_back, R.id.topbar_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                // "close_ads" is posted as a plain String event before the activity's back
                // handling runs.
                EventBus.getDefault().post("close_ads");
                _mActivity.onBackPressed();
                break;
        }
    }

    /**
     * Sends __lang set to "zh-Hans". "TaskDelegate" is posted for every successful reply, whatever
     * its code, while only code "200" shows the toast and leaves the page.
     */
    private void readConfirm() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("__lang", "zh-Hans");
        RestClient.builder()
                .url("task/prevention")
                .params(params)
                .success(responnse -> {
                    EventBus.getDefault().post("TaskDelegate");
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        toast("阅读防骗已完成");
                        _mActivity.onBackPressed();
                    }
                })
                .error((code, data) -> {

                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Inner class so it can reach the fragment's tvconfirm and readConfirm.
     */
    public class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//参数millisUntilFinished剩余时长，每隔countDownInterval会回调一次onTick()
            // Disabled on every tick, so the button cannot be tapped while time remains.
            tvconfirm.setEnabled(false);
            tvconfirm.setText("我已阅读(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            tvconfirm.setText("完成");
            tvconfirm.setEnabled(true);
            // The listener is attached only when the countdown ends, so readConfirm cannot run in
            // the first 60 seconds. Each later tap sends another request.
            tvconfirm.setOnClickListener(v -> readConfirm());
        }
    }

    /**
     * 获取客服微信
     */
    private void getWechatId() {
        RestClient.builder()
                .url("index/index/contact")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        // data.info becomes both the displayed id and the one the copy button puts
                        // on the clipboard.
                        wechat = object.getJSONObject("data").getString("info");
                        tv_wechat.setText("客服微信: " + wechat);


                    }
                })
                .error((code, msg) -> {
                })
                .buildWithSig()
                .post();
    }
}
