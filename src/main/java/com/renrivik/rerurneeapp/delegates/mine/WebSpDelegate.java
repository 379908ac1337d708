/*
 * Shows a web page under the fixed title 专属会员权益, loading the address passed as the url argument of
 * newInstance. The back button posts the string event close_ads on the default EventBus before
 * going back. The confirm button, made visible on bind, sends a record request carrying the stored
 * token and shows a confirmation toast.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.BaseWebDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 *专属会员入口
 */
public class WebSpDelegate extends BaseWebDelegate {

    ImageView topbarBack;
    TextView tvTitle, tvconfirmm;

    @Override
    public String setWebLocUrl() {
        return "error.html";
    }

    @Override
    public String setWebInterUrl() {
        // Needs the arguments bundle that newInstance sets.
        return getArguments().getString("url");
    }

    @Override
    public int setWebViewLayout() {
        return R.id.web_only;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_web2;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarBack = (ImageView)rootView.findViewById(R.id.topbar_back);
        tvTitle = (TextView)rootView.findViewById(R.id.topbar_title);
        tvconfirmm = (TextView)rootView.findViewById(R.id.tv_confirmm);
        tvconfirmm.setVisibility(View.VISIBLE);
        tvTitle.setText("专属会员权益");
        topbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before onBackPressed, so subscribers receive the event before the screen
                // is left.
                EventBus.getDefault().post("close_ads");
                WebSpDelegate.this._mActivity.onBackPressed();
            }
        });
        tvconfirmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inithttp();
            }
        });
    }
    public static WebSpDelegate newInstance(String title, String url){
        Bundle bundle=new Bundle();
        // The title is stored, but onBindView sets a fixed title instead of reading it.
        bundle.putString("title",title);
        bundle.putString("url",url);
        WebSpDelegate delegate=new WebSpDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }

    public void inithttp(){
        // The response is parsed only for the log line; the toast appears for any response that
        // reaches success, and no result code is checked.
        RestClient.builder().url("fuwu/add-record").params("token", LeftPreference.getCustomAppProfile("token")).success(response -> {
            JSONObject jsonObject = JSONObject.parseObject(response);
            Log.e("websp", "inithttp: "+jsonObject );
            toast("专属顾问收到您的咨询意向\n      将尽快与您取得联系");
        }).buildWithSig().post();
    }
}
