/*
 * Registration step that collects a birth date from three wheel pickers and posts it to the
 * server. The profile bean comes from the "user" argument and pre-fills the wheels in onBindView.
 * onClick writes the assembled date into the bean and passes the bean on to the next step's
 * newInstance. Success records the location step as next in LeftPreference and starts it; back
 * clears the birthday and starts the sex step.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.common.widget.picker.ex.DayWheelViewNew;
import com.renrivik.common.widget.picker.ex.MonthWheelViewNew;
import com.renrivik.common.widget.picker.ex.YearWheelView;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterSexDelegate;
import com.hjq.toast.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class LoginEditInfoByBirthdayDelegate extends LeftDelegate{

    @BindView(R.id.wv_year)
    YearWheelView yearWheelView;
    @BindView(R.id.wv_month)
    MonthWheelViewNew monthWheelView;
    @BindView(R.id.wv_day)
    DayWheelViewNew dayWheelView;
    @BindView(R.id.btn_continue)
    Button btn_continue;

    private RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_birthday;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        try{
            userProfileBean = getArguments().getParcelable("user");
        }catch (Exception e){
        }

        // Defaults of 1990-01-01 are applied first so the wheels always show a date, then
        // overwritten below when the bean already holds a birthday.
        yearWheelView.setYearRange(1950, 2004);
        yearWheelView.setSelectedYear(1990);
        monthWheelView.setSelectedMonth(1);
        dayWheelView.setMonth(1);
        dayWheelView.setSelectedDay(1);
        if (!TextUtils.isEmpty(userProfileBean.birthday)) {
            // Expects "year-month-day" with numeric parts, e.g. "1988-07-15" gives 1988, 7 and 15;
            // the month goes to both the month and the day wheel.
            final String[] spit = userProfileBean.birthday.split("-");
            yearWheelView.setSelectedYear(Integer.parseInt(spit[0]));
            monthWheelView.setSelectedMonth(Integer.parseInt(spit[1]));
            dayWheelView.setMonth(Integer.parseInt(spit[1]));
            dayWheelView.setSelectedDay(Integer.parseInt(spit[2]));
        }

        // Keeps the day wheel in step with later month changes, parsing the selected item's code
        // as the month number.
        monthWheelView.setOnItemSelectedListener((picker, item, position) -> dayWheelView.setMonth(Integer.parseInt(item.code)));
    }


    @OnClick(R.id.btn_continue)
    void onClick(){
        MobclickAgent.onEvent(_mActivity, "Birthday_Click");
        // A code of "-1" on the month or day item means no real selection, so the user gets a
        // prompt and nothing is sent.
        if("-1".equalsIgnoreCase(monthWheelView.getSelectedMonth().code)
                || "-1".equalsIgnoreCase(dayWheelView.getSelectedDay().code)){
            ToastUtils.show("请选择出生日期");
            return;
        }

        // Built from the wheels' codes, e.g. year 1990, month code "3" and day code "12" give
        // "1990-3-12"; no zero padding is added here.
        userProfileBean.birthday = yearWheelView.getSelectedYear() + "-" + monthWheelView.getSelectedMonth().code + "-" + dayWheelView.getSelectedDay().code;

        MProgressDialog.showProgress(_mActivity);
        RestClient.builder()
                .url("prev/register/by-mobile")
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("birthday", userProfileBean.birthday)
                .success(response -> {
                    MProgressDialog.dismissProgress();
                    // registerProcess names the step to resume at, while the second key keeps the
                    // birthday just sent.
                    LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_LOCATION");
                    LeftPreference.addCustomAppProfile("registerProcess_BIRTHDAY", userProfileBean.birthday);
                    start(LoginEditInfoByLocationDelegate.newInstance(userProfileBean));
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
        userProfileBean.birthday = null;
        start(RegisterSexDelegate.newInstance(userProfileBean));
    }


    public static LoginEditInfoByBirthdayDelegate newInstance(RegUserProfileBean userProfileBean){
        final Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        final LoginEditInfoByBirthdayDelegate fragment = new LoginEditInfoByBirthdayDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
