/*
 * Shows a screen with a back arrow and four tappable items, and sets its title in onBindView. One
 * click handler switches on the tapped view's id and either leaves the screen or opens another
 * delegate. For tv_to_need it first runs a server check before opening the video delegate.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.home.EditBasicMoreDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SetAuthDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;

public class NewBeeDelegate extends LeftDelegate {


    @BindView(R.id.topbar_back)
    ImageView topbar_back;
    @BindView(R.id.topbar_title)
    TextView topbar_title;



    /**
     * Attaches an empty Bundle, so getArguments() on this fragment is non-null.
     */
    public static NewBeeDelegate newInstance() {

        Bundle args = new Bundle();

        NewBeeDelegate fragment = new NewBeeDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_newbee;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) throws Exception {
        topbar_title.setText("新手指南");

    }


    @OnClick({R.id.topbar_back, R.id.tv_detail, R.id.tv_search, R.id.tv_to_need, R.id.tv_look})
    public void setClickView(View view) {
        switch (view.getId()) {
            // Both the back arrow and tv_look leave the screen through the activity's back
            // handling.
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.tv_detail:
                start(new SetAuthDelegate());
                break;
            case R.id.tv_search:
                start(EditBasicMoreDelegate.newInstance(1));
                break;
            case R.id.tv_to_need:
                // Asks the server first. Only a response whose code field is the string "200"
                // opens the video delegate, started from the proxy activity rather than this
                // fragment. Any other code leaves the screen unchanged.
                RestClient.builder()
                        .url("dynamic/is-upload")
                        .success((responnse) -> {
                            JSONObject jsonObject = JSONObject.parseObject(responnse);
                            if (jsonObject.getString("code").equals("200")) {
                                getProxyActivity().start(VideoDynamicDelegate.newInstance("main"));
                            }
                        })
                        .buildWithSig()
                        .post();
                break;
            case R.id.tv_look:
                _mActivity.onBackPressed();
                break;
        }
    }
}
