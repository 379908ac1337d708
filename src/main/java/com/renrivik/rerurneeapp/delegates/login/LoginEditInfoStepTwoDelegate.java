/*
 * Runs the second registration step, where the user picks income, current location, marital
 * status, expected marriage time, partner age range and education, and types an occupation. The
 * results are posted together with the earlier fields held in a RegUserProfileBean. onBindView
 * reads the bean from the arguments and starts a background job that fills the option lists.
 * onClick refuses to open the list pickers until that job sets mDataReady. Each picker, and the
 * occupation dialog, writes a key or text into the shared bean and its label, then enables the
 * continue button. commit checks the bean field by field and, on a "200" reply, stores the token
 * and replaces this page with the label editor.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.common.widget.camera.util.DeviceUtil;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.lanucher.EditLabelsDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录注册第二步
 */
public class LoginEditInfoStepTwoDelegate extends LeftDelegate {


    /**
     * Enabled by setDataChange after any choice; commit still checks every required field, so an
     * enabled button does not mean the form is complete.
     */
    @BindView(R.id.btn_continue)
    Button mBtnContinue;
    @BindView(R.id.tv_income)
    TextView mTvIncome;//年收入
    @BindView(R.id.tv_location)
    TextView mTvLocation;//现居地
    @BindView(R.id.tv_marital_status)
    TextView mTvMaritalStatus;//婚姻状况
    @BindView(R.id.tv_marry_time)
    TextView mTvMarryTime;//期望结婚时间
    @BindView(R.id.tv_age_range)
    TextView mTvAgeRange;//择偶年龄
    @BindView(R.id.tv_profession)
    TextView mTvProfession;//职业
    @BindView(R.id.tv_education)
    TextView mTvEducation;//学历

    /**
     * Both lists come from getIncomeList, with false and true; the income picker shows
     * selectIncomes and resolves its key with the matching true flag.
     */
    private List<String> incomes;
    private List<String> selectIncomes;
    private List<String> hunyings;
    private List<String> educationList;
    private List<String> marryTimeList;
    /**
     * Written on the background job and read on the main thread in onClick, hence volatile.
     */
    private volatile boolean mDataReady;

    /**
     * Set just before the registration request and cleared on success, failure or error, so a
     * second tap cannot start a parallel post.
     */
    private boolean mIsRegistering;
    /**
     * Shared by every picker callback and by commit; fields this page never sets, such as mobile
     * or birthday, are forwarded from whatever the bean held when it was passed in.
     */
    private RegUserProfileBean userProfileBean;

    private List<String> zhiyes = new ArrayList<>(1);
    private List<List<String>> zizhiyes = new ArrayList<>(1);
    /**
     * Two-level age data: maxAgeList.get(i) holds the upper bounds offered under
     * minAgeList.get(i), so both lists must have the same length for the picker indexes to line
     * up.
     */
    private List<String> minAgeList = new ArrayList<>(1);
    private List<List<String>> maxAgeList = new ArrayList<>(1);

    /**
     * Province and city data in the same parallel shape: options2Items.get(i) lists the cities
     * under options1Items.get(i).
     */
    private List<String> options1Items = new ArrayList<>(1);
    private List<List<String>> options2Items = new ArrayList<>(1);

    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_step_two;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // Panning instead of resizing keeps the layout fixed when the keyboard opens for the
        // occupation input.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Any exception while reading the argument is ignored, so the bean keeps its previous
        // value, which is null on a fresh instance.
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception ignore) {
        }
        initJsonData();
    }

    private void initJsonData() {
        // Lists are parsed off the main thread; the pickers open only after parsing has
        // finished.
        JobWorker.submit_IO(new JobWorker.Task<Void>() {

            @Override
            public Void doInBackground() {
                ParseHelper.initTwoLevelCityStringList(_mActivity, options1Items, options2Items, false);
                incomes = UserProfileManager.getInstance().getIncomeList(false);
                selectIncomes = UserProfileManager.getInstance().getIncomeList(true);
                hunyings = UserProfileManager.getInstance().getMaritalList();
                educationList = UserProfileManager.getInstance().getEducationList(false);
                marryTimeList = UserProfileManager.getInstance().getMarryTimeList();
                ParseHelper.initTwoLevelProfessionList(_mActivity, zhiyes, zizhiyes, false);
                ParseHelper.initTwoLevelAgeRangList(minAgeList, maxAgeList);
                // Set after every list above is filled, so a true value means all picker data is
                // complete.
                mDataReady = true;
                return super.doInBackground();
            }
        });
    }

    @OnClick({R.id.layout_location, R.id.layout_income, R.id.layout_marital_status, R.id.layout_marry_time, R.id.btn_continue,R.id.layout_profession, R.id.layout_age_range,R.id.layout_education})
    void onClick(View view) {
        hideSoftInput();
        // The continue button and the occupation dialog use no parsed list, so they skip the
        // readiness check; every other row shows a wait toast until the job finishes.
        if (!mDataReady && view.getId() != R.id.btn_continue && view.getId() != R.id.layout_profession) {
            toast("数据加载中，请稍后");
            return;
        }
        switch (view.getId()) {
            case R.id.layout_location:
                showLocationChoose();
                break;
            case R.id.layout_education:
                showEducationChoose();
                break;
            case R.id.layout_marry_time:
                showMarryTimeChoose();
                break;
            case R.id.layout_income:
                showIncomeChoose();
                break;
            case R.id.layout_marital_status:
                showMaritalStatusChoose();
                break;
            case R.id.btn_continue:
                commit();
                break;
            case R.id.layout_profession:
                showProfessionChoose();
                break;
            case R.id.layout_age_range:
                showAgeRangeChoose();
                break;
        }
    }

    /**
     * 填写职业
     */
    private void showProfessionChoose() {
        new BaseDialogUtils(getActivity(), R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                // Taps outside the dialog do not close it, so only the two buttons can dismiss it.
                setCanceledOnTouchOutside(false);
                TextView cancel = holder.getView(R.id.tv_cancel);
                TextView ok = holder.getView(R.id.tv_commit);
                TextView tvContent = holder.getView(R.id.tv_tip_content);
                TextView tvTitle = holder.getView(R.id.tv_tip_title);
                EditText etInput=holder.getView(R.id.et_input);
                TextView tvSubtitle=holder.getView(R.id.tv_subtitle);
                etInput.setVisibility(View.VISIBLE);
                tvSubtitle.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                tvTitle.setText("填写您的职业");
                ok.setText("确定");
                cancel.setText("取消");
                cancel.setOnClickListener(view -> dismiss());
                ok.setOnClickListener(view -> {
                    String work=etInput.getText().toString();
                    // Empty input leaves the bean and the label unchanged, but the dialog still
                    // closes.
                    if(!TextUtils.isEmpty(work)){
                        userProfileBean.work=work;
                        mTvProfession.setText(work);
                        setDataChange(true);
                    }
                    dismiss();
                });
                return false;
            }
        };
    }

    /**
     * 学历
     */
    private void showEducationChoose() {
        OptionsPickerView xuliPicker = new MyPickerBuilder(_mActivity, (options1, options2, options3, v) -> {
            // options1 indexes the same educationList passed to setPicker, so the shown text and
            // the stored key come from the same entry.
            mTvEducation.setText(educationList.get(options1));
            userProfileBean.education = UserProfileManager.getInstance().getEducationKey(educationList.get(options1),false);
            setDataChange(true);
        }).setTitleText("学历").setSubmitColor(Color.parseColor("#333333")).setCancelColor(Color.parseColor("#999999")).build();
        xuliPicker.setPicker(educationList);
        // Preselects index 2, the third education entry.
        xuliPicker.setSelectOptions(2);
        xuliPicker.show();
    }

    /**
     * 择偶年龄
     */
    private void showAgeRangeChoose() {
        OptionsPickerView agePicker = new MyPickerBuilder(_mActivity, (options1, options2, options3, v) -> {
            String min = minAgeList.get(options1);
            String max = maxAgeList.get(options1).get(options2);
            // Example: min "25" and max "30" give mateage "25-30" and label "25-30岁". If either is
            // empty, the bean and label keep their old values, yet the button is still enabled.
            if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                userProfileBean.mateage = min + "-" + max;
                mTvAgeRange.setText(userProfileBean.mateage + "岁");
            }
            setDataChange(true);
        }).setTitleText("择偶年龄").setSubmitColor(Color.parseColor("#333333")).setCancelColor(Color.parseColor("#999999")).build();
        // Initial wheel positions are index 10 in the lower-bound column and index 4 in the
        // upper-bound column beneath it.
        agePicker.setSelectOptions(10, 4);
        agePicker.setPicker(minAgeList, maxAgeList);
        agePicker.show();
    }

    /**
     * 期望结婚时间
     */
    private void showMarryTimeChoose() {
        OptionsPickerView marryTimePicker = new MyPickerBuilder(_mActivity, (options1, options2, options3, v) -> {
            // The bean stores the lookup key, while the label shows the readable text.
            userProfileBean.marry_time = UserProfileManager.getInstance().getMarryTimeKey(marryTimeList.get(options1));
            mTvMarryTime.setText(marryTimeList.get(options1));
            setDataChange(true);
        }).setTitleText("期望结婚时间").setSubmitColor(Color.parseColor("#333333")).setCancelColor(Color.parseColor("#999999")).build();
        marryTimePicker.setPicker(marryTimeList);
        marryTimePicker.show();
    }

    /**
     * 婚姻状态
     */
    private void showMaritalStatusChoose() {
        OptionsPickerView slHunyingStutas = new MyPickerBuilder(_mActivity, (options1, options2, options3, v) -> {
            mTvMaritalStatus.setText(hunyings.get(options1));
            userProfileBean.marital = UserProfileManager.getInstance().getMaritalKey(hunyings.get(options1));
            setDataChange(true);
        }).setTitleText("婚姻状况").setSubmitColor(Color.parseColor("#333333")).setCancelColor(Color.parseColor("#999999")).build();
        slHunyingStutas.setPicker(hunyings);
        slHunyingStutas.show();
    }

    /**
     * 现居地
     */
    private void showLocationChoose() {
        OptionsPickerView slAddress = new MyPickerBuilder(_mActivity, (options1, options2, options3, v) -> {
            String country = options1Items.get(options1);
            String city = options2Items.get(options1).get(options2);
            // Choosing "不限" as province clears the label and both location fields, so commit will
            // later ask for a location again.
            if (country.equals("不限")) {
                mTvLocation.setText(null);
                userProfileBean.province = "";
                userProfileBean.address = "";
            } else {
                userProfileBean.province = country;
                // Example: province "A" with city "不限" stores address "" and shows just "A"; with
                // city "B" the label becomes "A-B".
                if (TextUtils.equals("不限", city)) {
                    userProfileBean.address = "";
                } else {
                    userProfileBean.address = city;
                }
                if (TextUtils.isEmpty(userProfileBean.address)) {
                    mTvLocation.setText(userProfileBean.province);
                } else {
                    mTvLocation.setText(userProfileBean.province + "-" + userProfileBean.address);
                }
            }
            setDataChange(true);
        }).setTitleText("现居地").setSubmitColor(Color.parseColor("#333333")).setCancelColor(Color.parseColor("#999999")).build();
        slAddress.setPicker(options1Items, options2Items);
        slAddress.show();
    }

    /**
     * 年收入
     */
    private void showIncomeChoose() {
        OptionsPickerView myshourua = new MyPickerBuilder(_mActivity, (options1, options2, options3, v) -> {
            // Uses selectIncomes with the true flag, matching the list the picker displays.
            userProfileBean.income = UserProfileManager.getInstance().getIncomeKey(selectIncomes.get(options1),true);
            mTvIncome.setText(selectIncomes.get(options1));
            setDataChange(true);
        }).setTitleText("年收入").setSubmitColor(Color.parseColor("#333333")).setCancelColor(Color.parseColor("#999999")).build();
        myshourua.setPicker(selectIncomes);
        // Preselects index 3, the fourth income entry.
        myshourua.setSelectOptions(3);
        myshourua.show();
    }


    /**
     * Checks run in a fixed order, and the first empty field stops with its own toast, so the user
     * sees one prompt at a time. Location needs only a province; address may be empty.
     */
    private void commit() {
        if (TextUtils.isEmpty(userProfileBean.income)) {
            toast("请选择年收入");
            return;
        }
        if (TextUtils.isEmpty(userProfileBean.province)) {
            toast("请选择现居地");
            return;
        }
        if (TextUtils.isEmpty(userProfileBean.marital)) {
            toast("请选择婚姻情况");
            return;
        }
        if (TextUtils.isEmpty(userProfileBean.marry_time)) {
            toast("请选择期待结婚时间");
            return;
        }
        if (TextUtils.isEmpty(userProfileBean.mateage)) {
            toast("请选择择偶年龄");
            return;
        }
        if (TextUtils.isEmpty(userProfileBean.work)) {
            toast("请填写职业");
            return;
        }
        if (TextUtils.isEmpty(userProfileBean.education)) {
            toast("请选择学历");
            return;
        }
        // The in-flight check comes after validation, so a repeat tap during a request gets a
        // toast instead of a second post.
        if (mIsRegistering) {
            toast("注册中，请稍后");
            return;
        }
        mIsRegistering = true;
        // Sends the profile fields gathered across both steps, plus the __oaid, __os_version,
        // __deviceid and __uuid device values, as a signed POST.
        RestClient.builder()
                .url("register/my/detail-by-register")
                .loader(_mActivity)
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("face", userProfileBean.face)
                .paramsNotNull("sex", userProfileBean.sex)
                .paramsNotNull("birthday", userProfileBean.birthday)
                .paramsNotNull("height", userProfileBean.height)
                .paramsNotNull("username", userProfileBean.username)
                .paramsNotNull("address", userProfileBean.address)
                .paramsNotNull("province", userProfileBean.province)
                .paramsNotNull("income", userProfileBean.income)
                .paramsNotNull("mateage", userProfileBean.mateage)
                .paramsNotNull("marital", userProfileBean.marital)
                .paramsNotNull("marry_time", userProfileBean.marry_time)
                .paramsNotNull("promo_code",userProfileBean.promo_code)
                .paramsNotNull("education", userProfileBean.education)
                .params("work", userProfileBean.work)
                .params("__oaid", MyApplication.getInstance().oaid_id)
                .params("__os_version", DeviceUtil.getOsVersion())
                .params("__deviceid", LeftPreference.getCustomAppProfile("imei"))
                .paramsNotNull("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    // Cleared first on every outcome (here, in failure and in error) so the
                    // continue button works again.
                    mIsRegistering = false;
                    // A null body only clears the flag and does nothing else.
                    if (responnse != null) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        object.getString("msg");
                        // Only code "200" moves on. Any other code leaves the user here; its
                        // message is shown by NetCodeUtils.
                        if ("200".equals(code)) {
                            // Order on success: the token goes into the bean, the data object is
                            // saved, sign state is set, and analytics run; eventRegister reads
                            // whatever "userid" is stored at that point.
                            JSONObject dataObject = object.getJSONObject("data");
                            String token = dataObject.getString("token");
                            userProfileBean.token = token;
                            saveUserInfo(dataObject);
                            AccountManager.setSignState(true);
                            eventRegister();
                            // startWithPop removes this page, so going back does not return to the
                            // finished form.
                            startWithPop(EditLabelsDelegate.newInstance("login"));
                        }
                    }
                }).failure(() -> {
            // A transport failure shows a toast, while the error callback only clears the flag.
            mIsRegistering = false;
            toast("网络错误");
        }).error((code, msg) -> mIsRegistering = false)
                .buildWithSig()
                .post();
    }

    /**
     * Only ever enables the button; passing false changes nothing, so nothing here disables it
     * again.
     */
    private void setDataChange(boolean dataChange) {
        if (dataChange) {
            mBtnContinue.setEnabled(true);
        }
    }

    /**
     * Reports the registration to analytics with the stored "userid".
     */
    private void eventRegister() {
        Map<String, String> regmap = new HashMap<>();
        regmap.put("userid", LeftPreference.getCustomAppProfile("userid"));
        MobclickAgent.onEvent(_mActivity, "__register",regmap);
    }

    /**
     * The "user" key must match the one read in onBindView.
     */
    public static LoginEditInfoStepTwoDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        LoginEditInfoStepTwoDelegate fragment = new LoginEditInfoStepTwoDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
