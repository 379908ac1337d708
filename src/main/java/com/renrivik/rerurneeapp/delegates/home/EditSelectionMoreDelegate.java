/*
 * A screen for partner-preference criteria (age, height and weight ranges plus income, education,
 * wedding time, marital status, children, faith, drinking, smoking, job and location) that works
 * in one of two modes chosen by the "type" argument. In watch mode it shows a SelectionBean passed
 * in the arguments, with every control disabled. In edit mode it loads picker option lists on an
 * IO worker, fetches the current criteria from "my/mate", and fills the rows. Each picker or range
 * bar then writes a display label into its TextView and a server-side value into a matching param
 * field, and enables the save button. Saving posts those param fields to "my/mate-edit".
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.SelectionBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.google.gson.Gson;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose mode is fixed in onBindView; the param fields hold the values that saveData
 * sends, so each input handler must update its param field as well as its TextView.
 */
public class EditSelectionMoreDelegate extends LeftDelegate {
    @BindView(R.id.topbar_back)
    ImageView ivBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_btn)
    TextView btnSet;
    @BindView(R.id.age_seekbar)
    RangeSeekBar skAge;
    @BindView(R.id.height_seekbar)
    RangeSeekBar skHeight;
    @BindView(R.id.weight_seekbar)
    RangeSeekBar skWeight;

    @BindView(R.id.income_layout)
    View incomeLayout;
    @BindView(R.id.education_layout)
    View educationLayout;
    @BindView(R.id.marry_time_layout)
    View marryTimeLayout;
    @BindView(R.id.hunying_layout)
    View hunyingLayout;
    @BindView(R.id.children_layout)
    View childrenLayout;
    @BindView(R.id.faith_layout)
    View faithLayout;
    @BindView(R.id.drink_layout)
    View drinkLayout;
    @BindView(R.id.smoke_layout)
    View smokeLayout;
    @BindView(R.id.job_layout)
    View jobLayout;
    @BindView(R.id.city_layout)
    View cityLayout;

    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.tv_yueshouru)
    TextView tvYueshouru;
    @BindView(R.id.tv_zhiye)
    TextView tvZhiye;
    @BindView(R.id.tv_xueli)
    TextView tvXueLi;
    @BindView(R.id.tv_xiyan)
    TextView tvXiyan;
    @BindView(R.id.tv_yinjiu)
    TextView tvYinjiu;
    @BindView(R.id.tv_zinv)
    TextView tvZinv;
    @BindView(R.id.tv_hunying_stutas)
    TextView tvHunyingStutas;
    @BindView(R.id.xinyang)
    TextView tvXinyang;
    @BindView(R.id.tv_suozaidi)
    TextView tvSuozaidi;
    @BindView(R.id.tv_marry_time)
    TextView tvMarryTime;

    /**
     * Mode read from the arguments; it stays TYPE_WATCH (0) when the argument is absent or cannot
     * be read.
     */
    private int type = 0;
    public static final int TYPE_WATCH = 0;
    public static final int TYPE_EDIT = 1;
    /**
     * Single-level picker sources, assigned on a background thread by initJsonData; they stay null
     * in watch mode, where the rows that open pickers are disabled.
     */
    private List<String> incomes;
    private List<String> hunyings;
    private List<String> xingyangs;
    private List<String> haveList;
    /**
     * Shared by both the drinking and the smoking pickers, which map labels through the same
     * getOftenKey lookup.
     */
    private List<String> oftenList;
    private List<String> educationList;
    private List<String> marryTimeList;
    //职业
    private List<String> jobs = new ArrayList<>(1);
    /**
     * Second picker level: subJobs.get(i) holds the sub-entries of jobs.get(i), so the two lists
     * must keep equal length and order.
     */
    private List<List<String>> subJobs = new ArrayList<>(1);
    //年龄范围
    private List<String> minAgeList = new ArrayList<>(1);
    /**
     * Filled in the background alongside the other lists but never handed to a picker in this
     * class; the range bars supply age, height and weight instead.
     */
    private List<List<String>> maxAgeList = new ArrayList<>(1);
    //身高范围
    private List<String> minHeightList = new ArrayList<>(1);
    private List<List<String>> maxHeightList = new ArrayList<>(1);
    //体重范围
    private List<String> minWeightList = new ArrayList<>(1);
    private List<List<String>> maxWeightList = new ArrayList<>(1);
    //城市
    private List<String> cityList = new ArrayList<>(1);
    /**
     * Second level of the location picker: subCityList.get(i) holds the cities of the province
     * cityList.get(i).
     */
    private List<List<String>> subCityList = new ArrayList<>(1);

    /**
     * Server-side values for saveData; a null or empty value means the field is left out of the
     * request, except address and province, which are always sent.
     */
    private String paramIncome;
    private String paramEducation;
    private String paramMarryTime;
    private String paramHunying;
    private String paramChildren;
    private String paramFaith;
    private String paramDrink;
    private String paramSmoke;
    private String paramAge;
    private String paramHeight;
    private String paramWeight;
    private String paramJob;
    /**
     * Start empty rather than null so that saveData sends an empty address and province unless a
     * location has been picked.
     */
    private String paramAddress = "";
    private String paramProvince = "";

    /**
     * Each handler hides the soft keyboard, builds a fresh picker titled in Chinese, and on
     * selection stores the server key in a param field, shows the label, and enables save.
     */
    @OnClick({R.id.topbar_back, R.id.topbar_btn,
            R.id.income_layout, R.id.marry_time_layout, R.id.education_layout, R.id.hunying_layout,
            R.id.children_layout, R.id.faith_layout, R.id.drink_layout, R.id.smoke_layout, R.id.job_layout, R.id.city_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back arrow follows the same path as the system back key, so edit mode asks before
            // discarding changes.
            case R.id.topbar_back:
                goback();
                break;
            case R.id.topbar_btn:
                saveData();
                break;
            case R.id.city_layout:
                hideSoftInput();
                // Two-level location picker: options1 indexes the province and options2 the city
                // within it.
                OptionsPickerView slAddress = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String country = cityList.get(options1);
                        String city = subCityList.get(options1).get(options2);
                        //返回的分别是三个级别的选中位置
                        paramProvince = country;
                        // Choosing the 不限 (no preference) city clears the address. For example,
                        // province P with 不限 shows just "P" and sends address "", while province P
                        // with city C shows "P-C" and sends address C.
                        if (TextUtils.equals("不限", city)) {
                            paramAddress = "";
                        } else {
                            paramAddress = city;
                        }
                        if (TextUtils.isEmpty(paramAddress)) {
                            tvSuozaidi.setText(paramProvince);
                        } else {
                            tvSuozaidi.setText(paramProvince + "-" + paramAddress);
                        }
                        setDataChange(true);
                    }
                }).setTitleText("所在地").build();
                slAddress.setPicker(cityList, subCityList);
                slAddress.show();
                break;
            case R.id.income_layout:
                hideSoftInput();
                OptionsPickerView slNianshouru = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The picker shows labels, so the chosen label is turned back into its
                        // server key; setSelectionData uses getIncome for the reverse lookup.
                        paramIncome = UserProfileManager.getInstance().getIncomeKey(incomes.get(options1), true);
                        tvYueshouru.setText(incomes.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("年收入").build();
                slNianshouru.setPicker(incomes);
                slNianshouru.show();
                break;
            case R.id.education_layout:
                hideSoftInput();
                OptionsPickerView xuliPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tvXueLi.setText(educationList.get(options1));
                        // Maps the chosen education label to the key sent as "education"; the
                        // second argument matches the one passed when the list was built in
                        // initJsonData.
                        paramEducation = UserProfileManager.getInstance().getEducationKey(educationList.get(options1), true);
                        setDataChange(true);
                    }
                }).setTitleText("学历").build();
                xuliPicker.setPicker(educationList);
                xuliPicker.show();
                break;
            case R.id.marry_time_layout:
                hideSoftInput();
                OptionsPickerView marryTimePicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Label-to-key lookup for the expected wedding time; setSelectionData
                        // reverses it with getMarryTime.
                        paramMarryTime = UserProfileManager.getInstance().getMarryTimeKey(marryTimeList.get(options1));
                        tvMarryTime.setText(marryTimeList.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("期望结婚时间").build();
                marryTimePicker.setPicker(marryTimeList);
                marryTimePicker.show();
                break;
            case R.id.hunying_layout:
                hideSoftInput();
                OptionsPickerView slHunyingStutas = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tvHunyingStutas.setText(hunyings.get(options1));
                        // Maps the chosen marital-status label to the key sent as "marital".
                        paramHunying = UserProfileManager.getInstance().getMaritalKey(hunyings.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("婚姻状况").build();
                slHunyingStutas.setPicker(hunyings);
                slHunyingStutas.show();
                break;
            case R.id.children_layout:
                hideSoftInput();
                OptionsPickerView ischild = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tvZinv.setText(haveList.get(options1));
                        // Stores the key for the children choice and shows its label.
                        paramChildren = UserProfileManager.getInstance().getHaveKey(haveList.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("有无子女").build();
                ischild.setPicker(haveList);
                ischild.show();
                break;
            case R.id.faith_layout:
                hideSoftInput();
                OptionsPickerView faithPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Stores the key for the chosen faith label.
                        paramFaith = UserProfileManager.getInstance().getFaithKey(xingyangs.get(options1));
                        tvXinyang.setText(xingyangs.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("信仰").build();
                faithPicker.setPicker(xingyangs);
                faithPicker.show();
                break;
            case R.id.drink_layout:
                hideSoftInput();
                OptionsPickerView drinkPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Drinking and smoking share oftenList, so the same index produces the
                        // same key for both rows.
                        paramDrink = UserProfileManager.getInstance().getOftenKey(oftenList.get(options1));
                        tvYinjiu.setText(oftenList.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("饮酒").build();
                drinkPicker.setPicker(oftenList);
                drinkPicker.show();
                break;
            case R.id.smoke_layout:
                hideSoftInput();
                OptionsPickerView smokePicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        paramSmoke = UserProfileManager.getInstance().getOftenKey(oftenList.get(options1));
                        tvXiyan.setText(oftenList.get(options1));
                        setDataChange(true);
                    }
                }).setTitleText("吸烟").build();
                smokePicker.setPicker(oftenList);
                smokePicker.show();
                break;
            case R.id.job_layout:
                hideSoftInput();
                OptionsPickerView zhi = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The first top-level entry is treated as "no preference": it stores the
                        // code "1000", which setSelectionData turns back into 不限 when the criteria
                        // are shown again.
                        if (options1 == 0) {
                            paramJob = "1000";
                            tvZhiye.setText("不限");
                        } else {
                            // For any other entry the sub-entry decides the stored text. For
                            // example, job J with sub-entry 不限 stores "J", and J with sub-entry S
                            // stores "J-S"; the same text is shown in the row.
                            String subJob = subJobs.get(options1).get(options2);
                            if (TextUtils.equals(subJob, "不限")) {
                                paramJob = jobs.get(options1);
                            } else {
                                paramJob = jobs.get(options1) + "-" + subJob;
                            }
                            tvZhiye.setText(paramJob);
                        }
                        setDataChange(true);
                    }
                }).setTitleText("职业").build();
                zhi.setPicker(jobs, subJobs);
                zhi.show();
                break;
        }

    }

    /**
     * Enables the save button only; passing false leaves its state unchanged, so once enabled the
     * button stays enabled for the life of the view.
     */
    private void setDataChange(boolean dataChange) {
        if (dataChange) {
            btnSet.setEnabled(true);
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_edit_selection_data;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        try {
            type = getArguments().getInt("type");
        } catch (Exception e) {
        }
        setType();
        initData();
    }

    /**
     * Configures the controls for the current mode. In edit mode it first starts loading picker
     * lists on the background worker, so the lists fill while the rest of the setup runs.
     */
    private void setType() {
        if (type == TYPE_EDIT) {
            initJsonData();
        }
        tvTitle.setText("择偶条件");
        btnSet.setVisibility(type == TYPE_EDIT ? View.VISIBLE : View.GONE);
        // Save starts disabled and is enabled only by setDataChange after an input changes.
        btnSet.setEnabled(false);
        btnSet.setText("保存");
        skAge.setEnabled(type == TYPE_EDIT);
        skHeight.setEnabled(type == TYPE_EDIT);
        skWeight.setEnabled(type == TYPE_EDIT);
        cityLayout.setEnabled(type == TYPE_EDIT);
        incomeLayout.setEnabled(type == TYPE_EDIT);
        educationLayout.setEnabled(type == TYPE_EDIT);
        marryTimeLayout.setEnabled(type == TYPE_EDIT);
        hunyingLayout.setEnabled(type == TYPE_EDIT);
        childrenLayout.setEnabled(type == TYPE_EDIT);
        faithLayout.setEnabled(type == TYPE_EDIT);
        drinkLayout.setEnabled(type == TYPE_EDIT);
        smokeLayout.setEnabled(type == TYPE_EDIT);
        jobLayout.setEnabled(type == TYPE_EDIT);
        // In watch mode the compound drawables on each value row are cleared, leaving only the
        // text.
        if (type == TYPE_WATCH) {
            tvYueshouru.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXinyang.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvHunyingStutas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvMarryTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvSuozaidi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXiyan.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvXueLi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvYinjiu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvZinv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvZhiye.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        skAge.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Slider values are floats and are truncated to whole numbers. For example, thumbs
                // at 25.7 and 40.2 give "25-40", shown as "25-40岁".
                paramAge = (int) leftValue + "-" + (int) rightValue;
                tvAge.setText(paramAge + "岁");
                setDataChange(true);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        skHeight.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Same truncation for height, shown with a "cm" suffix and sent as "height".
                paramHeight = (int) leftValue + "-" + (int) rightValue;
                tvHeight.setText(paramHeight + "cm");
                setDataChange(true);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        skWeight.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Same truncation for weight, shown with a "kg" suffix and sent as "weight".
                paramWeight = (int) leftValue + "-" + (int) rightValue;
                tvWeight.setText(paramWeight + "kg");
                setDataChange(true);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    private void initData() {
        // Edit mode fetches the saved criteria from the server with a signed POST, and any request
        // error is ignored. Watch mode instead uses the SelectionBean passed in the arguments by
        // the two-argument newInstance.
        if (type == TYPE_EDIT) {
            RestClient.builder()
                    .url("my/mate")
                    .params("type", 1)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String responnse) {
                            // The raw response is parsed here, and handleSelectionData fills the
                            // view only when the response code is "200".
                            JSONObject object = JSONObject.parseObject(responnse);
                            handleSelectionData(object);
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                        }
                    })
                    .buildWithSig()
                    .post();
        } else {
            try {
                // A missing or unreadable bean is caught here; setSelectionData also returns early
                // on null.
                SelectionBean selection = getArguments().getParcelable("selection");
                setSelectionData(selection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveData() {
        // The loader argument ties a loading indicator to the activity for the duration of the
        // request.
        RestClentBuilder builder = RestClient.builder().url("my/mate-edit")
                .loader(_mActivity);
        if (!TextUtils.isEmpty(paramAge)) builder.params("age", paramAge);
        if (!TextUtils.isEmpty(paramHeight)) builder.params("height", paramHeight);
        if (!TextUtils.isEmpty(paramWeight)) builder.params("weight", paramWeight);
        if (!TextUtils.isEmpty(paramIncome)) builder.params("income", paramIncome);
        // Address and province are always present in the request, as an empty string when nothing
        // is chosen, so an empty value is still sent.
        if (!TextUtils.isEmpty(paramAddress)) {
            builder.params("address", paramAddress);
        } else {
            builder.params("address", "");
        }
        if (!TextUtils.isEmpty(paramProvince)) {
            builder.params("province", paramProvince);
        } else {
            builder.params("province", "");
        }
        if (!TextUtils.isEmpty(paramEducation))
            builder.params("education", paramEducation);
        if (!TextUtils.isEmpty(paramMarryTime))
            builder.params("marry_time", paramMarryTime);
        if (!TextUtils.isEmpty(paramHunying))
            builder.params("marital", paramHunying);

        builder.success(responnse -> {
            // Only a response code of "200" confirms the save, shows a toast and closes the
            // screen; any other code leaves the screen open without a message. Transport errors
            // show a generic toast.
            String code = JSONObject.parseObject(responnse).getString("code");
            if (TextUtils.equals(code, "200")) {
                toast("修改成功");
                pop();
            }
        })
                .error((code, msg) -> toast("网络错误"))
                .buildWithSig()
                .post();
    }

    /**
     * Unwraps the "data" object of a "my/mate" response and converts it with Gson into a
     * SelectionBean before display.
     */
    private void handleSelectionData(JSONObject object) {
        String code = object.getString("code");
        if (TextUtils.equals(code, "200")) {
            JSONObject dataObj = object.getJSONObject("data");
            SelectionBean selection = new Gson().fromJson(dataObj.toString(), SelectionBean.class);
            setSelectionData(selection);
        }
    }

    /**
     * Fills every row from the bean. Each text row starts from a fallback (empty in edit mode, the
     * tell_you_later string in watch mode) and is replaced only when the bean value is non-empty
     * and its label lookup also returns a non-empty result.
     */
    private void setSelectionData(SelectionBean selection) {
        if (selection == null) {
            return;
        }
        String job = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.job)) {
            // "1000" is the job code that the job picker stores for its first, no-preference
            // entry, so it is shown as 不限 here.
            if (selection.job.equals("1000")) {
                job = "不限";
            } else {
                job = selection.job;
            }
        }
        tvZhiye.setText(job);

        String city = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        // getCity supplies the already formatted location text, so it is shown as-is with no
        // lookup.
        if (!TextUtils.isEmpty(selection.getCity())) {
            city = selection.getCity();
        }
        tvSuozaidi.setText(city);

        String marry_time = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.marry_time)) {
            String g_marry_time = UserProfileManager.getInstance().getMarryTime(selection.marry_time);
            if (!TextUtils.isEmpty(g_marry_time)) {
                marry_time = g_marry_time;
            }
        }
        tvMarryTime.setText(marry_time);

        String marital = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.marital)) {
            String g_marital = UserProfileManager.getInstance().getMarital(selection.marital);
            if (!TextUtils.isEmpty(g_marital)) {
                marital = g_marital;
            }
        }
        tvHunyingStutas.setText(marital);

        String income = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.income)) {
            // Reverse lookup from stored key to display label; the false flag mirrors the true
            // flag passed to getIncomeKey when saving.
            String g_income = UserProfileManager.getInstance().getIncome(selection.income, false);
            if (!TextUtils.isEmpty(g_income)) {
                income = g_income;
            }
        }
        tvYueshouru.setText(income);

        String education = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.education)) {
            String g_education = UserProfileManager.getInstance().getEducation(selection.education, false);
            if (!TextUtils.isEmpty(g_education)) {
                education = g_education;
            }
        }
        tvXueLi.setText(education);

        String faith = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.faith)) {
            String g_faith = UserProfileManager.getInstance().getFaith(selection.faith);
            if (!TextUtils.isEmpty(g_faith)) {
                faith = g_faith;
            }
        }
        tvXinyang.setText(faith);

        String smoke = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.is_smoke)) {
            String is_smoke = UserProfileManager.getInstance().getOften(selection.is_smoke);
            if (!TextUtils.isEmpty(is_smoke)) {
                smoke = is_smoke;
            }
        }
        tvXiyan.setText(smoke);

        String drink = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.is_drink)) {
            String is_drink = UserProfileManager.getInstance().getOften(selection.is_drink);
            if (!TextUtils.isEmpty(is_drink)) {
                drink = is_drink;
            }
        }
        tvYinjiu.setText(drink);

        String child = type == TYPE_EDIT ? "" : getString(R.string.tell_you_later);
        if (!TextUtils.isEmpty(selection.is_child)) {
            String is_child = UserProfileManager.getInstance().getHave(selection.is_child);
            if (!TextUtils.isEmpty(is_child)) {
                child = is_child;
            }
        }
        tvZinv.setText(child);

        try {
            // A range string must split on "-" into exactly two parts; otherwise age falls back to
            // 20-70. The parsed values also seed paramAge, so an unchanged range is still sent on
            // save.
            String[] age = selection.age.split("-");
            if (age == null || age.length != 2) {
                age = new String[]{String.valueOf(20), String.valueOf(70)};
            }
            skAge.setProgress(Integer.parseInt(age[0]), Integer.parseInt(age[1]));
            paramAge = age[0] + "-" + age[1];
            tvAge.setText(paramAge + "岁");
            String[] height = selection.height.split("-");
            if (height == null || height.length != 2) {
                height = new String[]{"140", "200"};
            }
            int min = Integer.parseInt(height[0]);
            int max = Integer.parseInt(height[1]);

            // The height pair is clamped into 140-200 before it reaches the bar. For example,
            // "130-210" becomes 140-200, and "100-120" becomes 140-145, because a maximum below
            // 140 is replaced by 145.
            if (min < 140) min = 140;
            if (min > 200) min = 200;
            if (max > 200) max = 200;
            if (max < 140) max = 145;
            skHeight.setProgress(min, max);
            paramHeight = min + "-" + max;
            tvHeight.setText(paramHeight + "cm");
            String[] weight = selection.weight.split("-");
            // Weight falls back to 40-200 when the string does not split into two parts; unlike
            // height, parsed values are passed to the bar unclamped.
            if (weight == null || weight.length != 2) {
                weight = new String[]{"40", "200"};
            }
            skWeight.setProgress(Integer.parseInt(weight[0]), Integer.parseInt(weight[1]));
            paramWeight = weight[0] + "-" + weight[1];
            tvWeight.setText(paramWeight + "kg");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Disabled again after setProgress, so watch mode keeps read-only bars whatever the bean
        // held.
        if (type != TYPE_EDIT) {
            skAge.setEnabled(false);
            skHeight.setEnabled(false);
            skWeight.setEnabled(false);
        }
    }

    /**
     * Builds the screen without a bean. Used with TYPE_EDIT the criteria come from the server;
     * used with TYPE_WATCH initData finds no bean and the rows are left unfilled.
     */
    public static EditSelectionMoreDelegate newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        EditSelectionMoreDelegate fragment = new EditSelectionMoreDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the screen with a bean for display; the bean is read only when the type is not
     * TYPE_EDIT.
     */
    public static EditSelectionMoreDelegate newInstance(int type, SelectionBean selectionBean) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("selection", selectionBean);
        EditSelectionMoreDelegate fragment = new EditSelectionMoreDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 在后台线程加载各选项列表
     */
    private void initJsonData() {
        // Fills both levels of the location and job lists, the three range list pairs, and the
        // single-level picker lists off the main thread. The single-level fields are replaced by
        // new lists, while the two-level lists are filled in place.
        JobWorker.Task task = new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                ParseHelper.initTwoLevelCityStringListHasNone(_mActivity, cityList, subCityList, true);
                incomes = UserProfileManager.getInstance().getIncomeListHasNone();
                hunyings = UserProfileManager.getInstance().getUnlimitedMaritalList();
                xingyangs = UserProfileManager.getInstance().getFaithList();
                haveList = UserProfileManager.getInstance().getHaveList();
                oftenList = UserProfileManager.getInstance().getOftenList();
                educationList = UserProfileManager.getInstance().getEducationListHasNone(true);
                marryTimeList = UserProfileManager.getInstance().getUnlimitedMarryTimeList();
                ParseHelper.initTwoLevelAgeRangList(minAgeList, maxAgeList);
                ParseHelper.initTwoLevelHeightRangList(minHeightList, maxHeightList);
                ParseHelper.initTwoLevelWeightRangList(minWeightList, maxWeightList);
                ParseHelper.initTwoLevelProfessionList(_mActivity, jobs, subJobs, true);
                return super.doInBackground();
            }
        };
        // Submitted to the IO pool, so the lists are filled asynchronously after setType returns.
        JobWorker.submit_IO(task);
    }

    /**
     * In edit mode leaving asks for confirmation through a dialog whether or not anything was
     * changed; watch mode closes the screen at once.
     */
    private void goback() {
        if (type == TYPE_EDIT) {
            showCancelModDialog();
        } else {
            pop();
        }
    }

    /**
     * The dialog tells the user their edits will not be saved and asks them to confirm cancelling.
     * Cancel only dismisses it, while the confirm button dismisses it and pops this fragment.
     */
    private void showCancelModDialog() {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                TextView tvCancel = (TextView) holder.getView(R.id.tv_cancel);
                tvCancel.setText("取消");
                TextView tvTipContent = (TextView) holder.getView(R.id.tv_tip_content);
                tvTipContent.setText("您的内容将不会被保存，确定取消编辑吗？");
                TextView tvOK = (TextView) holder.getView(R.id.tv_commit);
                tvOK.setText("确定");
                tvCancel.setOnClickListener(view -> dismiss());
                tvOK.setOnClickListener(view -> {
                    dismiss();
                    // Qualified with the outer class so that pop runs on the fragment rather than
                    // on the dialog helper.
                    EditSelectionMoreDelegate.this.pop();
                });
                return false;
            }
        };
    }

    @Override
    public boolean onBackPressedSupport() {
        goback();
        return true;
    }

}
