/*
 * Shows a help menu whose rows each open a web page screen, the feedback form, or go back, chosen
 * by the tapped view's id. Most web rows go through gotoWeb and the two-argument WebDelegate
 * factory, while the message, real-name and account-ban rows call a four-argument factory
 * directly.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.WebDelegate;

public class FeedbackListDelegate extends LeftDelegate {

    @BindView(R.id.topbar_back)
    ImageView tvBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;

    @Override
    public Object setLayout() {
        return R.layout.delegate_feedback_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // The bound views exist only after binding, so the title can only be set here and not
        // earlier.
        tvTitle.setText("常见问题");

    }


    /**
     * Each id listed here must exist in the layout; an id listed without a matching case below is
     * bound but does nothing when tapped.
     */
    @OnClick({R.id.topbar_back, R.id.layout1, R.id.layout2, R.id.layout3,R.id.tv_kefu_time,
            R.id.layout4,R.id.tv_message_problem,R.id.tv_real_name, R.id.layout6, R.id.layout_feedback,R.id.tv_shensu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                // Back goes through the activity's back handling instead of pop(), so any back
                // logic the activity applies still runs.
                _mActivity.onBackPressed();
                break;
            case R.id.layout1:
                gotoWeb("支付问题", "https://fe.app.example/consumer/pay.html");
                break;
            case R.id.layout2:
                gotoWeb("账号问题", "https://fe.app.example/consumer/account.html");
                break;
            case R.id.layout3:
                gotoWeb("防骗指南", "https://fe.app.example/consumer/guide.html");
                break;
            case R.id.layout4:
                gotoWeb("功能问题", "https://fe.app.example/consumer/function.html");
                break;
            case R.id.layout6:
                gotoWeb("关于我们", "http://fe.app.example/html2/#/about");
                break;
            case R.id.layout_feedback:
                // Opens the feedback form with the tag "kefu"; what that tag changes is decided
                // inside FeedbackDelegate.
                start(FeedbackDelegate.newInstance("kefu"));
                break;
            case R.id.tv_kefu_time:
                // Same effect as gotoWeb, written inline with the two-argument factory.
                start(WebDelegate.newInstance("客服在线时间","https://fe.app.example/consumer/service.html"));
                break;
            case R.id.tv_message_problem:
                // The extra true and 0 select the four-argument WebDelegate factory; their effect
                // is defined in WebDelegate, not here.
                start(WebDelegate.newInstance("消息问题","https://fe.app.example/consumer/message.html",true, 0));
                break;
            case R.id.tv_real_name:
                start(WebDelegate.newInstance("实名问题","https://fe.app.example/consumer/certification.html",true, 0));
                break;
            case R.id.tv_shensu:
                start(WebDelegate.newInstance("账号封禁与申述","https://fe.app.example/consumer/block.html",true, 0));
                break;
        }
    }

    /**
     * Pushes a web page screen with the given title and address on top of this one.
     */
    private void gotoWeb(String title, String h5) {
        start(WebDelegate.newInstance(title, h5));
    }
}
