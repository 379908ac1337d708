/*
 * Lets the user build a search filter and hands it to a results screen. Age and height range bars,
 * a search field and several picker-driven fields all write into one shared FilterBean. On bind,
 * the screen wires the range bars, starts a background parse of the province/city list, and posts
 * to "index/notify" to learn the user's membership, which also resets the default age range from
 * the user's own age and sex. Clicks on the advanced fields are gated by that membership value.
 * Confirm copies the search text into the bean and opens the results list, while reset restores
 * every default.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.BaseDelegate;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.FilterBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选
 */
public class FilterDelegate extends LeftDelegate {

    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.age_seekbar)
    RangeSeekBar ageSeekBar;
    @BindView(R.id.height_seekbar)
    RangeSeekBar heightSeekBar;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_idcard)
    TextView tvIdCard;
    @BindView(R.id.gongzuo_suozaidi)
    TextView gongzuoSuozaidi;
    @BindView(R.id.tv_vidio)
    TextView tvVidio;
    @BindView(R.id.tv_shouru)
    TextView tvShouru;
    @BindView(R.id.tv_hunying_stutas)
    TextView tvHunyingStutas;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.btn_queding)
    Button btnQueding;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    /**
     * Option labels shared by the car, house, ID and video pickers, taken from the profile
     * singleton once when the screen is constructed. A picked index looks up its label here, and
     * that label is mapped back to a key for the bean.
     */
    private List<String> AuthList = UserProfileManager.getInstance().getAuthList();
    /**
     * The single filter object that every listener and picker mutates. The whole object is passed
     * on by commit, and reset clears it.
     */
    FilterBean filterBean = new FilterBean();
    /**
     * Lower bound of the age bar. It starts at 20 and is recomputed once the membership request
     * succeeds.
     */
    private int defaultAge = 20;
    /**
     * Upper bound of the age bar. Every path that sets it caps it at 70, the top of the bar.
     */
    private int defaultAgeMax = 70;
    /**
     * Raw "is_member" string from the notify response. It stays null until that request returns
     * code "200". The click handler compares it to "0" and passes it to
     * UserProfileManager.isMember to pick a branch.
     */
    private String isMember;

    @Override
    public Object setLayout() {
        return R.layout.delegate_filter;
    }

    /**
     * Must run before refreshMemberStatus pushes its computed range, because that response handler
     * calls setProgress on the same age bar.
     */
    private void initViews() {
        tvTitle.setText("筛选");
        // Rewrites filterBean.age as "min-max" with both thumb values truncated to int, so a range
        // of 20.0–33.0 becomes "20-33" and the label reads "20-33岁".
        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v, float v1, boolean b) {
                filterBean.age = String.valueOf((int) v) + "-" + String.valueOf((int) v1);
                tvAge.setText(filterBean.age + "岁");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        // Same pattern for height: a range of 140.0–200.0 stores "140-200" and shows "140-200cm".
        heightSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeSeekBar, float v, float v1, boolean b) {
                filterBean.height = String.valueOf((int) v) + "-" + String.valueOf((int) v1);
                tvHeight.setText(filterBean.height + "cm");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean b) {

            }
        });
        // The listeners are registered first, so any change the bars report for these starting
        // values also reaches filterBean and the labels.
        ageSeekBar.setProgress(defaultAge, defaultAgeMax);
        // Height always starts at the full 140–200 cm span, regardless of membership.
        heightSeekBar.setProgress(140, 200);

    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Order: listeners and default ranges first, then the background location parse, then the
        // network call whose callback may narrow the age range.
        initViews();
        initJsonData();
        refreshMemberStatus();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * Posts the device's unique ID and, on a "200" reply, stores the membership flag, shows or
     * hides the VIP banner, and derives a default age window around the user's own age.
     */
    private void refreshMemberStatus() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        LogUtil.e("获取用户所有状态", responnse);
                        if (object.getString("code").equals("200")) {
                            isMember = object.getJSONObject("data").getString("is_member");
                            // BaseDelegate.AGE must hold a decimal integer string, or parseInt
                            // throws inside this callback.
                            int age = Integer.parseInt(BaseDelegate.AGE);

                            // Members get the VIP banner hidden. For SEX "1" the two branches
                            // compute the same window; only the other-sex rule differs between
                            // members and non-members.
                            if (UserProfileManager.isMember(isMember)) {
                                llVip.setVisibility(View.GONE);
                                if (TextUtils.equals(BaseDelegate.SEX, "1")) {
                                    // SEX "1", age 25 or more: 20 to age+3. Example: age 30 gives
                                    // 20–33, and age 68 gives 71, which is capped to 70.
                                    if (age >= 25) {
                                        defaultAge = 20;
                                        defaultAgeMax = age + 3;
                                        if (defaultAgeMax > 70) {
                                            defaultAgeMax = 70;
                                        }
                                    } else {
                                        // Under 25: 20 to age+5. Example: age 22 gives 20–27.
                                        defaultAge = 20;
                                        defaultAgeMax = age + 5;
                                    }

                                } else {

                                    // Other sex, member: age 60 or more fixes 60–70. Otherwise the
                                    // window is age−5 to age+15, clamped into 20–70. Example: age
                                    // 40 gives 35–55, and age 22 gives 17→20 and 37.
                                    if (age >= 60) {
                                        defaultAge = 60;
                                        defaultAgeMax = 70;
                                    } else {
                                        defaultAge = age - 5;
                                        defaultAgeMax = age + 15;
                                        if (defaultAge < 20) {
                                            defaultAge = 20;
                                        }
                                        if (defaultAgeMax > 70) {
                                            defaultAgeMax = 70;
                                        }
                                    }
                                }
                            } else {
                                // Non-members see the VIP banner and use the same SEX "1" rule as
                                // members.
                                llVip.setVisibility(View.VISIBLE);
                                if (TextUtils.equals(BaseDelegate.SEX, "1")) {
                                    if (age >= 25) {
                                        defaultAge = 20;
                                        defaultAgeMax = age + 3;
                                        if (defaultAgeMax > 70) {
                                            defaultAgeMax = 70;
                                        }
                                    } else {
                                        defaultAge = 20;
                                        defaultAgeMax = age + 5;
                                    }

                                } else {

                                    if (age >= 60) {
                                        defaultAge = 60;
                                        defaultAgeMax = 70;
                                    } else {
                                        // Other sex, non-member: a narrower window of age−2 to
                                        // age+10, with only the lower end clamped here. Example:
                                        // age 30 gives 28–40, and age 18 gives 16→20 and 28.
                                        defaultAge = age - 2;
                                        defaultAgeMax = age + 10;
                                        if (defaultAge < 20) {
                                            defaultAge = 20;
                                        }
                                    }
                                }
                            }
                            // Keeps the window non-empty. Example: SEX "1" at age 10 gives 20 and
                            // 15, so the maximum becomes 25.
                            if (defaultAgeMax <= defaultAge) {
                                defaultAgeMax = defaultAge + 5;
                            }
                            // Final cap, covering the non-member branch and the +5 repair above,
                            // so 70 is never exceeded.
                            if (defaultAgeMax > 70) {
                                defaultAgeMax = 70;
                            }
                            ageSeekBar.setProgress(defaultAge, defaultAgeMax);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @OnClick({R.id.tv_open_vip, R.id.topbar_back, R.id.tv_car, R.id.tv_house, R.id.tv_idcard, R.id.gongzuo_suozaidi, R.id.tv_vidio, R.id.tv_shouru, R.id.tv_hunying_stutas, R.id.btn_queding, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_open_vip:
                // ClickUtil.check returning true ends handling of this click at once.
                if (ClickUtil.check(R.id.tv_open_vip)) {
                    return;
                }
                // A membership value of "0" leads to the member selection page; any other value,
                // including null before the response, opens the VIP price page.
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else {
                    start(SelectVipPriceDelegate.newInstances(""));
                }

                break;
            case R.id.btn_queding:
                commit();
                break;
            case R.id.btn_reset:
                // The localized "unlimited" label is shown on every picker field after reset.
                String buxian = getContext().getResources().getString(R.string.unlimited);
                filterBean.clear();
                edSearch.setText("");
                // The bars return to their full spans, 20–70 and 140–200, rather than the
                // membership-derived age window.
                ageSeekBar.setProgress(20, 70);
                heightSeekBar.setProgress(140, 200);
                tvCar.setText(buxian);
                tvHouse.setText(buxian);
                tvIdCard.setText(buxian);
                gongzuoSuozaidi.setText(buxian);
                tvVidio.setText(buxian);
                tvShouru.setText(buxian);
                tvHunyingStutas.setText(buxian);
                break;
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.tv_car:
                // Each advanced field uses the same three-way gate. "0" opens member selection, a
                // value UserProfileManager.isMember accepts opens the picker, and anything else
                // shows the buy-VIP dialog.
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    OptionsPickerView renzheng = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 indexes the list given to setPicker. The visible label is
                            // stored on screen, and its key, looked up by that label, goes into
                            // is_cart.
                            String option = AuthList.get(options1);
                            tvCar.setText(option);
                            filterBean.is_cart = UserProfileManager.getInstance().getAuthKey(option);

                        }
                    }).build();
                    renzheng.setPicker(AuthList);
                    renzheng.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            case R.id.tv_house:
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    OptionsPickerView renzheng = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String option = AuthList.get(options1);
                            tvHouse.setText(option);
                            // Same label-to-key step as the car picker, stored in is_house.
                            filterBean.is_house = UserProfileManager.getInstance().getAuthKey(option);
                        }
                    }).build();

                    renzheng.setPicker(AuthList);
                    renzheng.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            case R.id.tv_idcard:
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    OptionsPickerView renzheng = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String option = AuthList.get(options1);
                            tvIdCard.setText(option);
                            // Same label-to-key step, stored in is_auth.
                            filterBean.is_auth = UserProfileManager.getInstance().getAuthKey(option);
                        }
                    }).build();
                    renzheng.setPicker(AuthList);
                    renzheng.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            case R.id.gongzuo_suozaidi:
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    // p2List is read before c2List. Because the background task publishes cities
                    // first, a non-empty province list seen here means the matching city list is
                    // already in place.
                    List<String> provinces = p2List;
                    List<List<String>> cities = c2List;
                    // If the background parse has not finished, the click does nothing and no
                    // picker opens.
                    if (provinces.isEmpty()) {
                        break;
                    }
                    // Two-level picker: options1 picks a province and option2 picks a city within
                    // cities.get(options1).
                    OptionsPickerView slliuxueguojia = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String country = provinces.get(options1);//国家
                            String city = cities.get(options1).get(option2);//城市

                            // Choosing "不限" as the province clears both province and address to
                            // null, removing location from the filter.
                            if (country.equals("不限")) {
                                filterBean.province = null;
                                filterBean.address = null;
                                gongzuoSuozaidi.setText("不限");
                            } else {
                                filterBean.province = country;
                                // An unrestricted city stores an empty address, so the label shows
                                // only the province. Example: "广东" with "不限" shows "广东", while a
                                // named city shows "广东-" followed by the city.
                                if (TextUtils.equals("不限", city)) {
                                    filterBean.address = "";
                                } else {
                                    filterBean.address = city;
                                }

                                if (TextUtils.isEmpty(filterBean.address)) {
                                    gongzuoSuozaidi.setText(filterBean.province);

                                } else {
                                    gongzuoSuozaidi.setText(filterBean.province + "-" + filterBean.address);
                                }
                            }
                        }
                    }).build();
                    slliuxueguojia.setPicker(provinces, cities);
                    slliuxueguojia.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            case R.id.tv_vidio:
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    OptionsPickerView renzheng = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String option = AuthList.get(options1);
                            tvVidio.setText(option);
                            filterBean.is_video = UserProfileManager.getInstance().getAuthKey(option);
                        }
                    }).build();
                    renzheng.setPicker(AuthList);
                    renzheng.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            case R.id.tv_shouru:
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    // The income list and its key lookup are both called with the same false flag,
                    // so labels and keys come from the same variant.
                    List<String> shouruss = UserProfileManager.getInstance().getIncomeList(false);
                    OptionsPickerView shour = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tvShouru.setText(shouruss.get(options1));
                            filterBean.income = UserProfileManager.getInstance().getIncomeKey(shouruss.get(options1), false);

                        }
                    }).build();

                    shour.setPicker(shouruss);
                    shour.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            case R.id.tv_hunying_stutas:
                if (TextUtils.equals(isMember, "0")) {
                    LeftDelegate startDelegate = SelectMemberDelegate.createVipOrMember(null);
                    start(startDelegate);
                } else if (UserProfileManager.isMember(isMember)) {
                    // Options for the status field come from getHaveList, and the chosen label
                    // maps to is_child through getHaveKey.
                    List<String> hunyings = UserProfileManager.getInstance().getHaveList();
                    OptionsPickerView slHunyingStutas = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String option = hunyings.get(options1);
                            tvHunyingStutas.setText(option);
                            filterBean.is_child = UserProfileManager.getInstance().getHaveKey(option);
                        }
                    }).build();
                    slHunyingStutas.setPicker(hunyings);
                    slHunyingStutas.show();
                } else {
                    showBuyVipDialog();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The search text is written only here, at confirm time, so typing alone never changes the
     * bean.
     */
    private void commit() {
        filterBean.uid = edSearch.getText().toString();
        // The same filterBean instance that the listeners and pickers have been mutating is the
        // one handed on.
        start(FilterListDelegate.newInstance(filterBean));
    }

    /**
     * These are built on an IO thread by initJsonData, published whole, and read by the location
     * picker.
     */
    volatile List<String> p2List = new ArrayList<>(1);
    volatile List<List<String>> c2List = new ArrayList<>(1);

    /**
     * Submits the province/city parse to an IO worker so that onBindView returns without waiting
     * on it.
     */
    private void initJsonData() {
        JobWorker.submit_IO(new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                // Parsing runs off the main thread into new lists, which replace the fields only
                // once they are complete.
                List<String> provinces = new ArrayList<>();
                List<List<String>> cities = new ArrayList<>();
                // The final true argument is passed through to ParseHelper, which fills both lists
                // in place.
                ParseHelper.initTwoLevelCityStringList(getContext(), provinces, cities, true);
                // Cities are published before provinces. The location picker reads p2List first
                // and treats an empty list as "not ready", so a non-empty provinces list implies
                // its cities are visible too.
                c2List = cities;
                p2List = provinces;
                return super.doInBackground();
            }
        });
    }

    /**
     * Builds the tip dialog from layout_tip. The confirm button opens the VIP price page and then
     * dismisses the dialog, while cancel only dismisses it.
     */
    private void showBuyVipDialog() {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(BaseDialogUtils.Holder holder) {
                TextView cancel = holder.getView(R.id.tv_cancel);
                TextView tv = holder.getView(R.id.tv_tip_content);
                tv.setText("很抱歉！您还不是VIP用户，无法使用高级筛选权限");
                TextView ok = holder.getView(R.id.tv_commit);
                cancel.setText("取消");
                ok.setText("立即开启");
                cancel.setOnClickListener(view -> {
                    dismiss();
                });
                ok.setOnClickListener(view -> {
                    // The outer fragment is named explicitly because start is called from inside
                    // the anonymous dialog subclass.
                    FilterDelegate.this.start(SelectVipPriceDelegate.newInstances(""));
                    dismiss();
                });
                return false;
            }
        };

    }
}
