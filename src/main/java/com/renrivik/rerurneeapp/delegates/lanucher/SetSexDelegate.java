/*
 * Runs the sex step of sign-up. Tapping one of two text views stores "1" or "2" in the profile
 * bean's sex field and marks that view selected. It also enables continue, which pushes the
 * birthday step with the same bean. The bean arrives through the "user" argument set by
 * newInstance.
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

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.login.LoginEditInfoByBirthdayDelegate;

public class SetSexDelegate extends LeftDelegate {


    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.sex_man_tv)
    TextView ckMan;
    @BindView(R.id.sex_woman_tv)
    TextView ckWomen;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_sex;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Not wrapped in a try, so the fragment must be created with arguments; getArguments()
        // returning null makes this throw.
        userProfileBean =getArguments().getParcelable("user");
    }


    /**
     * Stores the bean under "user", the key onBindView reads.
     */
    public static SetSexDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        SetSexDelegate fragment = new SetSexDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * "1" selects the man view; any other value selects the woman view. Continue stays enabled
     * after the first choice, and later taps only switch the selection.
     */
    private void selectSex(String sex) {
        userProfileBean.sex =sex;
        if (TextUtils.equals(sex, "1")) {
            ckMan.setSelected(true);
            ckWomen.setSelected(false);
        } else {
            ckMan.setSelected(false);
            ckWomen.setSelected(true);
        }
        btnContinue.setEnabled(true);
    }

    @OnClick({R.id.topbar_back, R.id.sex_man_tv, R.id.sex_woman_tv, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.sex_man_tv:
                selectSex("1");
                break;
            case R.id.sex_woman_tv:
                selectSex("2");
                break;
            case R.id.btn_continue:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the bean, with sex set if a choice was made, to the birthday step unchanged
     * otherwise.
     */
    private void next() {
        start(LoginEditInfoByBirthdayDelegate.newInstance(userProfileBean));
    }



}
