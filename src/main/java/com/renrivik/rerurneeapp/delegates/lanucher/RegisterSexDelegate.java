/*
 * Registration step where the user picks a gender before the account is posted to the server. The
 * profile bean arrives through the "user" argument and is changed in place as the user taps a
 * gender option. It is then sent with the mobile number, and on success the progress markers are
 * saved to preferences and the same bean is handed to the birthday step. The continue button is
 * enabled on entry only when the bean already carries a gender, so coming back to this screen
 * restores the earlier choice.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByBirthdayDelegate;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class RegisterSexDelegate extends LeftDelegate {

    @BindView(R.id.sex_man_tv)
    TextView ckMan;
    @BindView(R.id.sex_woman_tv)
    TextView ckWomen;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_register_sex;
    }

    @BindView(R.id.topbar_back)
    ImageView topbarBack;

    @BindView(R.id.topbar_title)
    TextView topbarTitle;

    @BindView(R.id.tab_bottom)
    View topbarBottom;


    @Override
    public void onBindView(final Bundle savedInstanceState, final View rootView) {
        // The fragment must be created through newInstance, otherwise there are no arguments or no
        // bean and the gender check below throws.
        userProfileBean = getArguments().getParcelable("user");
        if (!TextUtils.isEmpty(userProfileBean.sex)) {
            // Only "1" selects the male option; any other non-empty value, including "2", selects
            // the female option.
            if (TextUtils.equals(userProfileBean.sex, "1")) {
                ckMan.setSelected(true);
                ckWomen.setSelected(false);
            }else{
                ckMan.setSelected(false);
                ckWomen.setSelected(true);
            }
            btnContinue.setEnabled(true);
        }


        topbarTitle.setVisibility(View.GONE);
        topbarBottom.setVisibility(View.GONE);

        topbarBack.setVisibility(View.VISIBLE);
        topbarBack.setOnClickListener(v -> {
            // Clearing the gender before leaving means a later visit to this screen starts with no
            // option selected and the continue button not re-enabled by onBindView.
            userProfileBean.sex = null;
            start(new LoginRegisterDelegate());
        });
    }


    /**
     * Packs the bean under the "user" key that onBindView reads back.
     */
    public static RegisterSexDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        RegisterSexDelegate fragment = new RegisterSexDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the choice on the shared bean first, so next() and the back handler see it; "1" means
     * male and "2" female, the same values onBindView checks.
     */
    private void selectSex(String sex) {
        userProfileBean.sex = sex;
        if (TextUtils.equals(sex, "1")) {
            ckMan.setSelected(true);
            ckWomen.setSelected(false);
        }else{
            ckMan.setSelected(false);
            ckWomen.setSelected(true);
        }
        btnContinue.setEnabled(true);
    }

    @OnClick({R.id.sex_man_tv, R.id.sex_woman_tv, R.id.topbar_back, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sex_man_tv:
                selectSex("1");
                break;
            case R.id.sex_woman_tv:
                selectSex("2");
                break;
            case R.id.topbar_back://返回
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:
                MobclickAgent.onEvent(_mActivity, "Gender_Click");
                next();
                break;
        }
    }

    private void next() {
        // The progress dialog is dismissed in each of the three callbacks, so no outcome leaves it
        // open.
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("prev/register/by-mobile")
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("sex", userProfileBean.sex)
                .success(response -> {
                    MProgressDialog.dismissProgress();
                    // Records that registration has passed the gender step and that birthday comes
                    // next, along with the chosen gender.
                    LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_BIRTHDAY");
                    LeftPreference.addCustomAppProfile("registerProcess_SEX", userProfileBean.sex);
                    start(LoginEditInfoByBirthdayDelegate.newInstance(userProfileBean));
                })
                .failure(() -> {
                    MProgressDialog.dismissProgress();
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    // The error path only closes the dialog, shows no message and stays on this
                    // screen.
                    MProgressDialog.dismissProgress();
                })
                .buildWithSig()
                .post();
    }
}
