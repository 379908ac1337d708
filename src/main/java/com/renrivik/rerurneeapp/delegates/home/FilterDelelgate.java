/*
 * Builds a search filter from user input and opens the result list with it. Age and height come
 * from two range seek bars. Search text is read on confirm. Income, work location, car, house, ID,
 * video and children criteria open pickers. Every choice is written into the single FilterBean
 * field, which commit passes to FilterListDelegate. Each time the screen becomes visible,
 * membership status is fetched into isMember, and each premium click handler branches on it: "0"
 * opens member selection, a value accepted by UserProfileManager.isMember opens the picker, and
 * anything else shows the VIP dialog.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.MyPickerBuilder;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.FilterBean;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.common.utils.JobWorker;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen; all criteria live in filterBean until confirm, and reset restores both the bean
 * and the widgets to their starting state.
 */
public class FilterDelelgate extends LeftDelegate {

    @BindView(R.id.tv_open_vip)
    TextView tvOpenVip;
    @BindView(R.id.btn_queding)
    Button btnQueding;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.topbar_back)
    TextView topbarBack;
    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.age_seekbar)
    RangeSeekBar ageSeekBar;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.height_seekbar)
    RangeSeekBar heightSeekBar;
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
    @BindView(R.id.tv_hunying_stutas)
    TextView tvHunyingStutas;
    @BindView(R.id.tv_hight)
    TextView tvHight;
    @BindView(R.id.tv_shouru)
    TextView tvShouru;
    /**
     * Raw membership flag from the server; it stays null until the first successful notify
     * response arrives, and keeps its last value when a later response is not "200".
     */
    private String isMember;
    /**
     * Read once when the fragment is constructed and shared by the car, house, ID-card and video
     * pickers, so their labels and keys come from the same list.
     */
    private List<String> AuthList = UserProfileManager.getInstance().getAuthList();
    Unbinder unbinder;
    /**
     * One mutable instance collects every criterion; the listeners write into it, reset clears it
     * in place, and commit hands it on.
     */
    FilterBean filterBean = new FilterBean();
    /**
     * Filled by initJsonData on a background task; the location picker uses it as the first level.
     */
    List<String> provinceList = new ArrayList<>(1);
    /**
     * Parallel to provinceList: entry i holds the cities of province i, which the picker's
     * options1/options2 lookup depends on.
     */
    List<List<String>> cityList= new ArrayList<>(1);


    @Override
    public Object setLayout() {
        return R.layout.delegate_filter;
    }

    private void initViews() {
        tvTitle.setText("筛选");
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only while there is text; INVISIBLE rather than GONE
                // keeps its space so the field does not shift.
                ivClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starting age range of 20 to 70; reset sets the same values again.
        ageSeekBar.setProgress(20, 70);
        // Shows the indicator value as a whole number.
        ageSeekBar.setIndicatorTextDecimalFormat("0");
        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The int casts cut off the fraction, so a range of 25.7 to 40.2 becomes "25-40"
                // and the label reads "25-40岁".
                filterBean.age = ((int) leftValue) + "-" + ((int) rightValue);
                age.setText(filterBean.age + "岁");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

        });

        // Starting height range of 140 to 200; reset sets the same values again.
        heightSeekBar.setProgress(140, 200);
        heightSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Same truncation as age, e.g. 160.9 to 180.0 gives "160-180" and the label
                // "160-180cm".
                filterBean.height = ((int) leftValue) + "-" + ((int) rightValue);
                tvHight.setText(filterBean.height + "cm");

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull final View rootView) {
        // Listeners are attached before the city data load starts, and that load runs
        // asynchronously, so the view is ready before the lists are.
        initViews();
        initJsonData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The status is fetched again on every return to this screen, so a membership change made
        // on another screen is picked up before the next premium tap.
        refreshMemberStatus();
    }

    private void refreshMemberStatus() {
        RestClient.builder()
                .url("index/notify")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The body is JSON with a string "code" and a "data" object holding
                        // "is_member".
                        JSONObject response_json = JSONObject.parseObject(response);
                        LogUtil.e("获取用户所有状态", response);
                        String code = response_json.getString("code");
                        // The code is compared as the string "200"; only then is isMember
                        // replaced.
                        if (code.equals("200")) {
                            isMember = response_json.getJSONObject("data").getString("is_member");

                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @OnClick({R.id.tv_open_vip, R.id.gongzuo_suozaidi, R.id.tv_shouru,
            R.id.tv_car, R.id.tv_house, R.id.tv_idcard, R.id.tv_hunying_stutas,
            R.id.tv_vidio, R.id.iv_clear, R.id.btn_queding, R.id.btn_reset, R.id.topbar_back})
    public void onViewClicked(View view) {
        // Each premium case follows the same three-way branch on isMember: member selection for
        // "0", a picker for members, and the VIP dialog otherwise.
        switch (view.getId()) {
            case R.id.iv_clear:
                edSearch.setText("");
                break;
            case R.id.tv_open_vip:
                // When ClickUtil.check returns true for this id, the tap is dropped and nothing
                // opens.
                if (ClickUtil.check(R.id.tv_open_vip)) {
                    return;
                }
                // Only the exact string "0" leads to member selection; any other value, including
                // a still-null isMember, opens price selection.
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else {
                    start(SelectVipPriceDelegate.newInstances(""));
                }
                break;
            case R.id.tv_shouru:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else if (UserProfileManager.isMember(isMember)) {
                    // 收入
                    final List<String> shouruss = UserProfileManager.getInstance().getIncomeList(false);
                    OptionsPickerView pickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The visible label and the stored key both come from the same
                            // selected entry; getIncomeList and getIncomeKey are both called with
                            // false so the key matches the listed text.
                            tvShouru.setText(shouruss.get(options1));
                            filterBean.income = UserProfileManager.getInstance().getIncomeKey(shouruss.get(options1), false);
                        }
                    }).build();
                    pickerView.setPicker(shouruss);//条件选择器
                    pickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;

            case R.id.gongzuo_suozaidi:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else if (UserProfileManager.isMember(isMember)) {//地址选择
                    OptionsPickerView cityPickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String opt1tx = provinceList.get(options1);
                            String opt2tx = cityList.get(options1).get(options2);
                            // Choosing "不限" as the province removes the location filter
                            // completely: both fields go to null and the label reads "不限".
                            if (opt1tx.equals("不限")) {
                                filterBean.province = null;
                                filterBean.address = null;
                                gongzuoSuozaidi.setText("不限");
                            } else {
                                filterBean.province = opt1tx;
                                // An unrestricted city keeps the province but sets address to an
                                // empty string rather than null.
                                if (TextUtils.equals("不限", opt2tx)) {
                                    filterBean.address = "";
                                } else {
                                    filterBean.address = opt2tx;
                                }
                                // The label shows the province alone when there is no city, else
                                // "province-city", e.g. A and B give "A-B".
                                if (TextUtils.isEmpty(filterBean.address)) {
                                    gongzuoSuozaidi.setText(filterBean.province);
                                } else {
                                    gongzuoSuozaidi.setText(filterBean.province + "-" + filterBean.address);
                                }
                            }

                        }
                    }).build();

                    // Two-level picker built from the parallel province and city lists.
                    cityPickerView.setPicker(provinceList, cityList);//二级选择器
                    cityPickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;
            case R.id.tv_car:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));

                } else if (UserProfileManager.isMember(isMember)) {

                    // 车
                    OptionsPickerView carPickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Label and key come from the same AuthList entry; the key goes into
                            // is_cart.
                            String car = AuthList.get(options1);
                            tvCar.setText(car);
                            filterBean.is_cart = UserProfileManager.getInstance().getAuthKey(car);
                        }
                    }).build();

                    carPickerView.setPicker(AuthList);
                    carPickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;
            case R.id.tv_house:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else if (UserProfileManager.isMember(isMember)) {

                    // 房
                    OptionsPickerView housePickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Same AuthList lookup as the car picker, stored in is_house.
                            String house = AuthList.get(options1);
                            tvHouse.setText(house);
                            filterBean.is_house = UserProfileManager.getInstance().getAuthKey(house);
                        }
                    }).build();

                    housePickerView.setPicker(AuthList);
                    housePickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;
            case R.id.tv_idcard:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else if (UserProfileManager.isMember(isMember)) {
                    // id
                    OptionsPickerView idCardPickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Same AuthList lookup, stored in is_auth.
                            String idCard = AuthList.get(options1);
                            tvIdCard.setText(idCard);
                            filterBean.is_auth = UserProfileManager.getInstance().getAuthKey(idCard);
                        }
                    }).build();

                    idCardPickerView.setPicker(AuthList);
                    idCardPickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;
            case R.id.tv_vidio:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else if (UserProfileManager.isMember(isMember)) {

                    //视频
                    OptionsPickerView radioPickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // Same AuthList lookup, stored in is_video.
                            String radio = AuthList.get(options1);
                            tvVidio.setText(radio);
                            filterBean.is_video = UserProfileManager.getInstance().getAuthKey(radio);
                        }
                    }).build();
                    radioPickerView.setPicker(AuthList);
                    radioPickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;

            case R.id.tv_hunying_stutas:
                if (TextUtils.equals(isMember, "0")) {
                    start(SelectMemberDelegate.newInstances("1", ""));
                } else if (UserProfileManager.isMember(isMember)) {
                    //是否有子女
                    final List<String> haveList = UserProfileManager.getInstance().getHaveList();
                    OptionsPickerView childrenPickerView = new MyPickerBuilder(getContext(), new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            String children = haveList.get(options1);
                            tvHunyingStutas.setText(children);
                            // The key for the chosen text is stored in is_child.
                            filterBean.is_child = UserProfileManager.getInstance().getHaveKey(children);
                        }
                    }).build();
                    childrenPickerView.setPicker(haveList);
                    childrenPickerView.show();
                } else {
                    showBuyVipDialog();
                }
                break;
            case R.id.btn_queding:
                commit();
                break;
            case R.id.btn_reset:
                Context context = getContext();
                // The "unlimited" string resource is used as the default label for every picker
                // field below.
                String tuodong = context.getResources().getString(R.string.unlimited);
                // Cleared in place, so the listeners keep writing into the same instance
                // afterwards.
                filterBean.clear();
                edSearch.setText("");
                // Restores the same starting ranges set in initViews.
                ageSeekBar.setProgress(20, 70);
                heightSeekBar.setProgress(140, 200);
                tvCar.setText(tuodong);
                tvHouse.setText(tuodong);
                tvIdCard.setText(tuodong);
                gongzuoSuozaidi.setText(tuodong);
                tvVidio.setText(tuodong);
                tvShouru.setText(tuodong);
                tvHunyingStutas.setText(tuodong);
                break;
            case R.id.topbar_back:
                // Back is passed to the activity rather than popping this fragment directly.
                getActivity().onBackPressed();
                break;
        }
    }

    private void commit() {
        // The search text is read only at confirm time; an empty field gives an empty uid.
        filterBean.uid = edSearch.getText().toString();
        // Opens the result list with the collected criteria.
        start(FilterListDelegate.newInstance(filterBean));
    }

    /**
     * Loads the province and city lists off the main thread.
     */
    private void initJsonData() {//解析数据
        JobWorker.submit_IO(new JobWorker.Task<Void>() {
            @Override
            public Void doInBackground() {
                // Fills the two lists in place, which is why they are created empty at field
                // initialization.
                ParseHelper.initTwoLevelCityStringList(getContext(),provinceList,cityList,true);
                // The task has no result of its own and returns whatever the base implementation
                // returns.
                return super.doInBackground();
            }
        });
    }

    /**
     * 显示是否开通会员对话框
     */
    private void showBuyVipDialog() {
        // Anonymous dialog subclass; convert wires up the views of the common dialog layout.
        new BaseDialogUtils(getActivity(), R.layout.dialog_common_view) {
            @Override
            protected boolean convert(Holder holder) {
                TextView btn_cancel = holder.getView(R.id.btn_cancel);
                TextView content = holder.getView(R.id.tv_content);
                // Tells the user advanced filtering needs VIP.
                content.setText("很抱歉！您还不是VIP用户，无法使用高级筛选权限");
                TextView ok = holder.getView(R.id.btn_ok);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog.
                        dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The qualified this reaches the fragment's start method from inside the
                        // dialog subclass; the price screen is opened before the dialog is
                        // dismissed.
                        FilterDelelgate.this.start(SelectVipPriceDelegate.newInstances(""));
                        dismiss();
                    }
                });
                return false;
            }
        };
    }
}
