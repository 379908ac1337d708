/*
 * Visitor home screen. It sets the title and hosts the recommendation list as a child fragment.
 * Any login tap, whether from its own button or from inside the list, goes to the login screen.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

/**
 * 游客首页：未登录时浏览推荐列表（index/browse），登录/注册入口进入 LoginRegisterDelegate。
 */
public class YouKeHomeDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView tvTitle;

    @Override
    public Object setLayout() {
        return R.layout.delegate_youke_home;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("推荐");
        // Skips loading when the child already exists, so a rebuilt view does not add a second
        // list.
        if (findChildFragment(YouKeRecommendDelegate.class) == null) {
            // 游客默认看女生；列表里的操作按钮都引导登录
            loadRootFragment(R.id.fl_youke_container, YouKeRecommendDelegate.newInstance(2, v -> toLogin()));
        }
    }

    @OnClick(R.id.tv_login)
    void toLogin() {
        start(new LoginRegisterDelegate());
    }
}
