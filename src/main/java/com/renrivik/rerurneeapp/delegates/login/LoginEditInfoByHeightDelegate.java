/*
 * Registration step that picks a height on a HeightView ruler, shows it in a text view, and
 * submits it. The bean from the "user" argument seeds the ruler: a saved height is converted to a
 * line index, otherwise a default index is chosen by sex. Each ruler change writes the value to
 * both the label and the bean, and continue posts the bean's height. Success records the income
 * step as next and starts it, while back clears height and starts the education step.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.views.HeightView;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class LoginEditInfoByHeightDelegate extends LeftDelegate {

    @BindView(R.id.heightView)
    HeightView heightView;

    @BindView(R.id.tv_height)
    TextView tvHeight;


    private RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_height;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView)
            throws Exception {

        try{
            userProfileBean = getArguments().getParcelable("user");
        }catch (Exception e){
        }


        if (!TextUtils.isEmpty(userProfileBean.height)) {

            tvHeight.setText(userProfileBean.height);

            try {
                // line index 0 corresponds to 140
                int height = Integer.parseInt(userProfileBean.height) - 140;
                // The index is applied 200 ms later on the shared handler, not during binding.
                Left.getHandler().postDelayed(() -> heightView.setCurrentLineIndex(height), 200);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // With the 140 base, index 35 is 175 when sex is "1" and index 20 is 160 otherwise;
            // the label keeps its laid-out text until the ruler reports a change.
            Left.getHandler().postDelayed(() -> heightView.setCurrentLineIndex(userProfileBean.sex.equals("1") ? 35 : 20), 200);
        }

        heightView.setOnItemChangedListener((index, value) -> {
            String height = String.valueOf(value);
            tvHeight.setText(height);
            userProfileBean.height = height;
        });
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

    }

    @OnClick(R.id.btn_continue)
    void onClick(){
        // Returns early when ClickUtil.check() is true, so no analytics event or request follows.
        if (ClickUtil.check()) return;
        MobclickAgent.onEvent(_mActivity, "Height_Click");
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("prev/register/by-mobile")
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("height", userProfileBean.height)
                .success(response -> {
                    MProgressDialog.dismissProgress();
                    LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_INCOME");
                    LeftPreference.addCustomAppProfile("registerProcess_HEIGHT", userProfileBean.height);
                    start(LoginEditInfoByIncomeDelegate.newInstance(userProfileBean));
                })
                .failure(() -> {
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                })
                .error((code, msg) -> MProgressDialog.dismissProgress())
                .buildWithSig()
                .post();


    }

    @OnClick(R.id.topbar_back)
    void onBack(){
        userProfileBean.height = null;
        start(LoginEditInfoByEducationDelegate.newInstance(userProfileBean));
    }

    public static LoginEditInfoByHeightDelegate newInstance(RegUserProfileBean userProfileBean){
        final Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        final LoginEditInfoByHeightDelegate fragment = new LoginEditInfoByHeightDelegate();
        fragment.setArguments(args);
        return fragment;
    }

}
