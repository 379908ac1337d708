/*
 * Lets the user set partner criteria as one screen of a multi-step red-bag flow, then sends them
 * to the server. onBindView calls getData, which reads the flow status and builds doList, the
 * steps not yet done, minus this screen's own step. It also sets the header image and step text,
 * starts loading the picker option lists, and shows only the criteria rows named in selction_info.
 * Tapping a row opens a picker that stores a request value in a package-private field. The next
 * button runs saveData, which checks every visible row, posts the values and, on success, opens
 * the screen for the first step left in doList or closes the flow.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.util.ParseHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedBagChoiceDelegate extends LeftDelegate {
    /**
     * getData sets a row VISIBLE when its key appears in selction_info, and saveData requires a
     * value only for rows that are visible, so the two must name the same keys.
     */
    @BindView(R.id.tv_step)
    TextView tv_step;
    @BindView(R.id.ll_top)
    ImageView ll_top;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.ll_height)
    LinearLayout ll_height;
    @BindView(R.id.tv_height)
    TextView tv_height;
    @BindView(R.id.ll_income)
    LinearLayout ll_income;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.ll_xueli)
    LinearLayout ll_xueli;
    @BindView(R.id.tv_xueli)
    TextView tv_xueli;
    @BindView(R.id.ll_weight)
    LinearLayout ll_weight;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.ll_marry)
    LinearLayout ll_marry;
    @BindView(R.id.tv_marry_time)
    TextView tv_marry;

    @BindView(R.id.ll_dating)
    LinearLayout ll_dating;
    @BindView(R.id.tv_dating)
    TextView tv_dating;
    @BindView(R.id.btn_next)
    TextView btn_next;

    /**
     * Builds the delegate with the pending-step list stored in its arguments under the key "list";
     * saveData uses this to chain to the next step screen.
     */
    public static RedBagChoiceDelegate newInstance(ArrayList<String> doList) {
        RedBagChoiceDelegate delegate = new RedBagChoiceDelegate();
        Bundle args = new Bundle();
        args.putStringArrayList("list", doList);
        delegate.setArguments(args);
        return delegate;
    }

    /**
     * Kept as fields because each picker's change listener calls setSelectOptions on the picker
     * that owns it.
     */
    private OptionsPickerView Slage;
    private OptionsPickerView Slheight;
    /**
     * Replaced by getData with the unfinished steps, in the fixed order face, selction, photo,
     * auth; saveData reads its first entry to pick the next screen.
     */
    private ArrayList<String> doList = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.delegate_redbag_choice;
    }

    private List<String> cityList = new ArrayList<>(1);
    private List<List<String>> subCityList = new ArrayList<>(1);
    /**
     * The option lists are filled by the task in initJsonData; the income, education, marry-time
     * and marital pickers refuse to open while their list is still null.
     */
    private volatile List<String> incomes;
    private volatile List<String> hunyings;
    private volatile List<String> educationList;
    private volatile List<String> marryTimeList;
    /**
     * Wheel indexes last seen by each change listener, used to tell which column the user just
     * moved.
     */
    private int curOption1 = 0, curOption2 = 0;
    private int curOption1_height = 0, curOption2_height = 0;
    /**
     * Starts the status request only; rows become visible and the pickers get their lists once
     * that response arrives.
     */
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        getData();
    }

    /**
     * Fills the city lists and the four profile option lists inside a JobWorker task; it is
     * started from getData after a successful status response.
     */
    private void initJsonData() {
        JobWorker.submit_IO(new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                // cityList and subCityList are index-aligned: subCityList.get(i) holds the
                // second-level entries for cityList.get(i), which the address picker relies on.
                ParseHelper.initTwoLevelCityStringListHasNone(_mActivity, cityList, subCityList, true);
                incomes = UserProfileManager.getInstance().getIncomeListHasNone();
                hunyings =UserProfileManager.getInstance().getMaritalList();
                educationList = UserProfileManager.getInstance().getEducationListHasNone(true);
                marryTimeList = UserProfileManager.getInstance().getMarryTimeList();
                return super.doInBackground();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_age, R.id.ll_height,
            R.id.ll_address,
            R.id.ll_income,
            R.id.ll_xueli,
            R.id.ll_weight,
            R.id.ll_marry,
            R.id.ll_dating,
            R.id.btn_next})
    public void setClick(View view) {
        switch (view.getId()) {
            // Posts the same "red_bag" event that saveData posts when the flow ends, then leaves
            // the screen.
            case R.id.iv_back:
                EventBus.getDefault().post("red_bag");
                _mActivity.onBackPressed();
                break;
            case R.id.ll_age:
                hideSoftInput();
                // ages1 runs 20 to 65 and ages2 runs 25 to 70, 46 entries each, so the same index
                // in both columns always means upper = lower + 5.
                ArrayList<Integer> ages1 = new ArrayList<>();
                for (int i = 20; i <= 65; i++) {
                    ages1.add(i);
                }
                ArrayList<Integer> ages2 = new ArrayList<>();
                for (int i = 25; i <= 70; i++) {
                    ages2.add(i);
                }
                Slage = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // If the lower bound ends up above the upper one, the upper is replaced by
                        // lower + 5; for example indexes 20 and 5 give 40 and 30, so the result is
                        // "40-45".
                        if (ages1.get(options1) > ages2.get(options2)) {
                            tv_age.setText(ages1.get(options1) + "岁-" + (ages1.get(options1) + 5) + "岁");
                            age = ages1.get(options1) + "-" + (ages1.get(options1) + 5);
                        } else {
                            tv_age.setText(ages1.get(options1) + "岁-" + ages2.get(options2) + "岁");
                            age = ages1.get(options1) + "-" + ages2.get(options2);
                        }
                    }
                }).setTitleText("年龄").setSubmitText("确认").setCancelText("取消").setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Moving the first column snaps the second to the same index, so the upper
                        // bound becomes lower+5. curOption1 and curOption2 are reset to the
                        // opening indexes before the initial setSelectOptions(10, 10).
                        if (options1 != curOption1) {
                            Slage.setSelectOptions(options1, options1);
                        } else {

                            // When only the second column moved upward, the pair is set to what
                            // the wheels already show; a downward move is left alone, and the
                            // confirm handler deals with any lower > upper result.
                            if (options2 > curOption2) {
                                Slage.setSelectOptions(options1, options2);
                            }
                        }
                        curOption1 = options1;
                        curOption2 = options2;
                    }
                }).build();
                // The two columns are independent (non-linked) lists, which is why the change
                // listener does its own syncing.
                Slage.setNPicker(ages1, ages2, null);
                // Index 10 opens the wheels at 30 and 35 years.
                curOption1 = 10;
                curOption2 = 10;
                Slage.setSelectOptions(10, 10);
                Slage.show();
                break;
            case R.id.ll_height:
                hideSoftInput();
                // heights1 runs 140 to 195 and heights2 runs 145 to 200, 56 entries each, so the
                // same index again means upper = lower + 5 cm.
                ArrayList<Integer> heights1 = new ArrayList<>();
                for (int i = 140; i <= 195; i++) {
                    heights1.add(i);
                }
                ArrayList<Integer> heights2 = new ArrayList<>();
                for (int i = 145; i <= 200; i++) {
                    heights2.add(i);
                }
                Slheight = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Same repair as for age: indexes 30 (170) and 10 (155) give "170-175".
                        if (heights1.get(options1) > heights2.get(options2)) {
                            tv_height.setText(heights1.get(options1) + "cm-" + (heights1.get(options1) + 5) + "cm");
                            height = heights1.get(options1) + "-" + (heights1.get(options1) + 5);
                        } else {
                            tv_height.setText(heights1.get(options1) + "cm-" + heights2.get(options2) + "cm");
                            height = heights1.get(options1) + "-" + heights2.get(options2);
                        }
                    }
                }).setTitleText("身高").setSubmitText("确认").setCancelText("取消").setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Same column-syncing rule as the age picker, tracked with its own pair of
                        // index fields.
                        if (options1 != curOption1_height) {
                            Slheight.setSelectOptions(options1, options1);
                        } else {

                            if (options2 > curOption2_height) {
                                Slheight.setSelectOptions(options1, options2);
                            }
                        }
                        curOption1_height = options1;
                        curOption2_height = options2;
                    }
                }).build();
                Slheight.setNPicker(heights1, heights2, null);
                // Indexes 20 and 26 open the wheels at 160 cm and 171 cm.
                curOption1_height = 20;
                curOption2_height = 26;
                Slheight.setSelectOptions(20, 26);
                Slheight.show();
                break;
            case R.id.ll_income:
                hideSoftInput();
                // Does nothing until the background task has loaded the income list.
                if (incomes == null) break;
                //选项选择器
                OptionsPickerView slNianshouru = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int options2, int options3, View v) {
                        // The request gets the key that UserProfileManager maps from the chosen
                        // label, while the label itself is shown on screen.
                        income = UserProfileManager.getInstance().getIncomeKey(incomes.get(option1), true);
                        tv_income.setText(incomes.get(option1));
                    }
                }).setTitleText("年收入").build();
                slNianshouru.setPicker(incomes);
                slNianshouru.show();
                break;
            case R.id.ll_address:
                hideSoftInput();
                //选项选择器
                OptionsPickerView slAddress = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是对应类型的数据，三个级联选项的选中位置
                        String country = cityList.get(options1);
                        // options2 indexes into the sub-list of the chosen first-level entry,
                        // relying on the alignment of cityList and subCityList.
                        String city = subCityList.get(options1).get(options2);
                        // Choosing 不限 at the first level sends 不限 as the province with an
                        // empty address, as the criteria editor sends it.
                        if (country.equals("不限")) {
                            province = country;
                            address = "NONE";
                            tv_address.setText("不限");
                        } else {
                            province = country;
                            // A specific province with 不限 as the city also stores "NONE", so the
                            // label shows only the province; otherwise it shows "province-city".
                            if (TextUtils.equals("不限", city)) {
                                address = "NONE";
                            } else {
                                address = city;
                            }
                            if (TextUtils.equals(address, "NONE")) {
                                tv_address.setText(province);
                            } else {
                                tv_address.setText(province + "-" + address);
                            }
                        }
                    }
                }).setTitleText("所在地").build();
                slAddress.setPicker(cityList, subCityList);
                slAddress.show();
                break;
            case R.id.ll_xueli:
                hideSoftInput();
                if (educationList == null) break;
                //选项选择器
                OptionsPickerView xuliPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int options2, int options3, View v) {
                        tv_xueli.setText(educationList.get(option1));
                        xueli = UserProfileManager.getInstance().getEducationKey(educationList.get(option1),true);
                    }
                }).setTitleText("学历").build();
                xuliPicker.setPicker(educationList);
                xuliPicker.show();
                break;
            case R.id.ll_weight:
                hideSoftInput();
                //选项选择器
                ArrayList<String> tizhongs = new ArrayList<>();
                ArrayList<String> paramWeightList = new ArrayList<>();
                // 120 entries, 30 to 149 kg; tizhongs holds the shown labels and paramWeightList
                // the bare numbers that are sent.
                for (int i = 30; i < 150; i++) {
                    tizhongs.add(i + "kg");
                    paramWeightList.add(String.valueOf(i));
                }
                OptionsPickerView weightPicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int options2, int options3, View v) {
                        weight = paramWeightList.get(option1);
                        tv_weight.setText(tizhongs.get(option1));
                    }
                }).setTitleText("体重").build();

                weightPicker.setPicker(tizhongs);
                weightPicker.show();
                // SEX is "1" preselects index 30 (60 kg); any other value preselects index 20 (50
                // kg). This is applied after show().
                if (TextUtils.equals(SEX, "1")) {
                    weightPicker.setSelectOptions(30);
                } else {
                    weightPicker.setSelectOptions(20);
                }
                break;

            case R.id.ll_marry:
                hideSoftInput();
                // As with income, the picker opens only once the marry-time list has loaded.
                if (marryTimeList == null) break;
                //选项选择器
                OptionsPickerView marryTimePicker = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The key comes from UserProfileManager's mapping of the chosen label and
                        // is sent as marry_time.
                        marry = UserProfileManager.getInstance().getMarryTimeKey(marryTimeList.get(options1));
                        tv_marry.setText(marryTimeList.get(options1));
                    }
                }).setTitleText("期望结婚时间").build();
                marryTimePicker.setPicker(marryTimeList);
                marryTimePicker.show();
                break;
            case R.id.ll_dating:
                hideSoftInput();
                // Opens only after the marital list has loaded; the chosen key is sent as marital.
                if (hunyings == null) break;
                //选项选择器
                OptionsPickerView slHunyingStutas = new MyPickerBuilder(_mActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_dating.setText(hunyings.get(options1));
                        dating = UserProfileManager.getInstance().getMaritalKey(hunyings.get(options1));
                    }
                }).setTitleText("婚姻状况").build();
                slHunyingStutas.setPicker(hunyings);
                slHunyingStutas.show();
                break;

            case R.id.btn_next:
                saveData();
                break;
        }
    }

    private void saveData() {
        // Params are added one by one as each check passes; any check that fails returns before
        // anything is posted.
        RestClentBuilder builder = RestClient.builder().url("my/mate-edit").loader(_mActivity);
        // Each criterion follows one rule: a value is sent if set; a missing value blocks the save
        // only when its row is visible; hidden rows with no value are left out. The checks run in
        // a fixed order, so the first missing visible row decides which toast is shown.
        if (!TextUtils.isEmpty(age)) {
            builder.params("age", age);
        } else {
            if (ll_age.getVisibility() == View.VISIBLE) {
                toast("请选择年龄");
                return;
            }
        }
        if (!TextUtils.isEmpty(height)) {
            builder.params("height", height);
        } else {
            if ((ll_height.getVisibility() == View.VISIBLE)) {
                toast("请选择身高");
                return;
            }

        }
        if (!TextUtils.isEmpty(weight)) {
            builder.params("weight", weight);
        } else {
            if (ll_weight.getVisibility() == View.VISIBLE) {
                toast("请选择体重");
                return;
            }

        }
        if (!TextUtils.isEmpty(income)) {
            builder.params("income", income);
        } else {
            if (ll_income.getVisibility() == View.VISIBLE) {
                toast("请选择年收入");
                return;
            }

        }
        // province and address are both set by the one address picker and are both checked against
        // ll_address's visibility.
        if (!TextUtils.isEmpty(province)) {
            builder.params("province", province);
        } else {
            if (ll_address.getVisibility() == View.VISIBLE) {
                toast("请选择所在地");
                return;
            }

        }

        if (!TextUtils.isEmpty(address)) {
            // The "NONE" marker goes out as an empty address, whether the user chose 不限 for the
            // province or only for the city.
            if (TextUtils.equals(address, "NONE")) {
                builder.params("address", "");
            } else {
                builder.params("address", address);
            }

        } else {
            if (ll_address.getVisibility() == View.VISIBLE) {
                toast("请选择所在地");
                return;
            }
        }
        if (!TextUtils.isEmpty(xueli)) {
            builder.params("education", xueli);
        } else {
            if (ll_xueli.getVisibility() == View.VISIBLE) {
                toast("请选择学历");
                return;
            }

        }
        if (!TextUtils.isEmpty(marry)) {
            builder.params("marry_time", marry);
        } else {
            if (ll_marry.getVisibility() == View.VISIBLE) {
                toast("请选择期待结婚时间");
                return;
            }

        }
        if (!TextUtils.isEmpty(dating)) {
            builder.params("marital", dating);
        } else {
            if (ll_dating.getVisibility() == View.VISIBLE) {
                toast("请选择婚姻状态");
                return;
            }

        }
        // A non-200 code falls through here. On success, the head of doList picks the
        // next screen and the whole list is handed on. An empty list means every step is finished.
        builder.success(responnse -> {
            JSONObject jo = JSONObject.parseObject(responnse);
            String code = jo.getString("code");
            if (TextUtils.equals(code, "200")) {
                // Routing example: with face_status and photo_status left, doList is [face_status,
                // photo_status], so RedBagUploadDelegate opens and gets both entries; startWithPop
                // also removes this screen.
                if (doList.size() > 0) {
                    if (TextUtils.equals(doList.get(0), "face_status")) {
                        startWithPop(RedBagUploadDelegate.newInstance(doList));
                    } else if (TextUtils.equals(doList.get(0), "selction_status")) {
                        startWithPop(RedBagChoiceDelegate.newInstance(doList));
                    } else if (TextUtils.equals(doList.get(0), "photo_status")) {
                        startWithPop(RedBagGalleryDelegate.newInstance(doList));
                    } else if (TextUtils.equals(doList.get(0), "auth_status")) {
                        startWithPop(RedBagRealDelegate.newInstance(doList));
                    }
                } else {
                    // Nothing is left to do, so the "red_bag" event is posted and this screen is
                    // popped.
                    if (doList.size() == 0) {
                        EventBus.getDefault().post("red_bag");
                        pop();
                    }
                }


            }
        }).error((code, msg) -> {
            // Any request failure shows one generic network-error toast, and the criteria stay as
            // entered so the user can press next again.
            toast("网络错误");
        }).buildWithSig().post();
    }

    private void getData() {
        // Reads the status of the four red-bag steps; on any code other than "200" nothing on
        // screen changes.
        RestClient.builder().url("activity/get-status").success(responnse -> {
            JSONObject jsonObject = JSONObject.parseObject(responnse);
            String code = jsonObject.getString("code");
            if (TextUtils.equals(code, "200")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String photo_status = data.getString("photo_status");
                String selction_status = data.getString("selction_status");
                String auth_status = data.getString("auth_status");
                String face_status = data.getString("face_status");
                data.getString("status");
                String selection_info = data.getString("selction_info");
                data.getString("mobile");
                String score = data.getString("score");
                data.getString("score_sum");
                int redbag_step = 0;
                ArrayList<String> didList = new ArrayList<>();
                doList = new ArrayList<>();
                // A status of "1" marks a step as done; all other values, null included, put it in
                // doList.
                if (TextUtils.equals(face_status, "1")) {
                    didList.add("face_status");
                } else {
                    doList.add("face_status");
                }
                if (TextUtils.equals(selction_status, "1")) {
                    didList.add("selction_status");
                } else {
                    doList.add("selction_status");
                }

                if (TextUtils.equals(photo_status, "1")) {
                    didList.add("photo_status");
                } else {
                    doList.add("photo_status");
                }
                // For auth_status, both "1" and "2" count as done.
                if (TextUtils.equals(auth_status, "1")) {
                    didList.add("auth_status");
                } else if (TextUtils.equals(auth_status, "2")) {
                    didList.add("auth_status");
                } else {
                    doList.add("auth_status");
                }

                // The step number is the count of done steps plus one, for one to three done steps
                // and for none; for example only face done gives step 2 and the choice header
                // image. With all four done, redbag_step stays 0 and the header image is left
                // unchanged.
                if (didList.size() == 0) {
                    redbag_step = 1;
                } else if (didList.size() == 1) {
                    redbag_step = 2;
                } else if (didList.size() == 2) {
                    redbag_step = 3;
                } else if (didList.size() == 3) {
                    redbag_step = 4;
                }
                // The step text shows "完成" followed by the server's score value as given.
                tv_step.setText("完成" + score);
                if (redbag_step == 1) {
                    ll_top.setImageResource(R.mipmap.img_redbag_upload_step);
                } else if (redbag_step == 2) {
                    ll_top.setImageResource(R.mipmap.img_redbag_choice_step);
                } else if (redbag_step == 3) {
                    ll_top.setImageResource(R.mipmap.img_redbag_gallery_step);
                } else if (redbag_step == 4) {
                    ll_top.setImageResource(R.mipmap.img_redbag_real_step);
                }
                // Takes this screen's own step out of doList, so after saving the flow moves on to
                // a different step.
                for (int i = 0; i < doList.size(); i++) {
                    if (TextUtils.equals("selction_status", doList.get(i))) {
                        doList.remove(i);
                        break;
                    }
                }

                // selection keeps the raw selction_info string that the visibility checks below
                // search.
                selection = selection_info;
                tv_step.setText("完成" + score);
                // Option lists start loading only here, after a successful status response, so the
                // guarded pickers stay closed until it completes.
                initJsonData();
                // Each check is a substring search on the raw string: a row is made visible when
                // its key text ("age", "height", "province", "income", "education", "weight",
                // "marry_time", "marital") appears anywhere in selction_info.
                if (selection.contains("age")) {
                    ll_age.setVisibility(View.VISIBLE);

                }
                if (selection.contains("height")) {

                    ll_height.setVisibility(View.VISIBLE);

                }
                if (selection.contains("province")) {

                    ll_address.setVisibility(View.VISIBLE);

                }
                if (selection.contains("income")) {

                    ll_income.setVisibility(View.VISIBLE);

                }
                if (selection.contains("education")) {

                    ll_xueli.setVisibility(View.VISIBLE);

                }
                if (selection.contains("weight")) {

                    ll_weight.setVisibility(View.VISIBLE);

                }
                if (selection.contains("marry_time")) {

                    ll_marry.setVisibility(View.VISIBLE);

                }
                if (selection.contains("marital")) {

                    ll_dating.setVisibility(View.VISIBLE);

                }

            }
        }).error((code, msg) -> {
            toast(msg);
        }).buildWithSig().post();
    }

    /**
     * Request values written by the picker callbacks; each stays null until its picker is
     * confirmed, and saveData treats null or empty as not chosen.
     */
    String age;
    String height;
    String weight;
    String income;
    /**
     * Either a city name or the marker "NONE", which saveData sends as an empty string.
     */
    String address;
    /**
     * The first-level entry chosen in the address picker, which may be 不限.
     */
    String province;
    String xueli;
    String marry;
    String dating;
    private String selection;

}
