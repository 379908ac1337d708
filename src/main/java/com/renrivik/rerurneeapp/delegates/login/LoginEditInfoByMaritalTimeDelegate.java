/*
 * Final step of the registration profile flow: the user picks one of three marital-time options,
 * and that choice triggers a single registration request built from the RegUserProfileBean passed
 * in through the fragment arguments. Picking an option stores its value in the bean and calls
 * goNext. goNext submits every collected field and, on a "200" response, saves the returned user
 * data, marks the user signed in, blanks the locally cached registration progress and opens the
 * upload page. The skip link instead clears the choice and opens the income page. The
 * mIsRegistering flag is shared between the click path and the network callbacks.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.common.widget.camera.util.DeviceUtil;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.bean.UserStatusBean;
import com.renrivik.rerurneeapp.delegates.lanucher.OnSelectListener;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterUploadDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoginEditInfoByMaritalTimeDelegate extends LeftDelegate {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;


    RecyclerViewAdapter myRecyclerViewAdapter;


    /**
     * Option rows shown by the adapter; the "value" of each row is what gets written to
     * marry_time.
     */
    List<UserStatusBean> mList;

    /**
     * Set when a registration request is sent and cleared in each of the success, failure and
     * error callbacks, so repeated taps while a request is pending are ignored.
     */
    private boolean mIsRegistering;

    RegUserProfileBean userProfileBean;


    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_marital_time;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        try {
            // Reads the bean stored under "user" by newInstance; any exception is swallowed, so
            // the field keeps its previous value.
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {

        }

        initData();

        initRecyclerView();
    }




    public static LoginEditInfoByMaritalTimeDelegate newInstance(RegUserProfileBean userProfileBean) {

        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        LoginEditInfoByMaritalTimeDelegate fragment = new LoginEditInfoByMaritalTimeDelegate();
        fragment.setArguments(args);
        return fragment;
    }


    private void initData() {

        mList = new ArrayList<>();


        // Codes "0" to "2" are the values sent to the server; their display text comes from
        // UserProfileManager.getMarryTime for the same code.
        mList.add(new UserStatusBean("0", UserProfileManager.getInstance().getMarryTime("0")));
        mList.add(new UserStatusBean("1", UserProfileManager.getInstance().getMarryTime("1")));
        mList.add(new UserStatusBean("2", UserProfileManager.getInstance().getMarryTime("2")));

    }

    private void initRecyclerView() {
        // Selecting a row sends the request immediately; there is no separate confirm button on
        // this page.
        myRecyclerViewAdapter = new RecyclerViewAdapter(mList, value -> {
            userProfileBean.marry_time = value;

            goNext();
        });

        mRecyclerView.setAdapter(myRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @OnClick(R.id.tv_skip)
    public void onViewClicked() {
        // Clearing marry_time before moving on means a choice made earlier on this page is not
        // carried into the income page.
        userProfileBean.marry_time = null;
        start(LoginEditInfoByIncomeDelegate.newInstance(userProfileBean));
    }


    private void goNext() {
        // Re-entry guard: a second selection while a request is in flight returns here without
        // sending anything.
        if (mIsRegistering) {
            return;
        }
        mIsRegistering = true;

        // Sets a default avatar from the gender code, overwriting whatever face was already in the
        // bean: "1" gets one image and any other value, including null, gets the other.
        if (TextUtils.equals(userProfileBean.sex, "1")) {
            userProfileBean.face = "http://cdn.app.example/banner/sex1.png";
        } else {
            userProfileBean.face = "http://cdn.app.example/banner/sex2.png";
        }

        MobclickAgent.onEvent(_mActivity, "Marriage_time_Click");


        // Builds and posts the signed registration request; each field is taken from the bean as
        // it stands at this moment.
        RestClient.builder()
                .url("register/my/detail-by-register")
                .loader(_mActivity)
                .paramsNotNull("mobile", userProfileBean.mobile)  //手机号
                .paramsNotNull("face", userProfileBean.face)            //头像
                .paramsNotNull("sex", userProfileBean.sex)              //性别
                .paramsNotNull("birthday", userProfileBean.birthday)    //生日
                .paramsNotNull("height", userProfileBean.height)        //身高
                .paramsNotNull("username", userProfileBean.username)    //用户名
                .paramsNotNull("address", userProfileBean.address)      //所在地区码
                .paramsNotNull("province", userProfileBean.province)    //所在省份
                .paramsNotNull("income", userProfileBean.income)        //月收入
                .paramsNotNull("mateage", userProfileBean.mateage)      //择偶年龄
                .paramsNotNull("marital", userProfileBean.marital)      //婚姻状况
                .paramsNotNull("marry_time", userProfileBean.marry_time) //离异时间
                .paramsNotNull("promo_code", userProfileBean.promo_code) //推荐码
                .params("__oaid", MyApplication.getInstance().oaid_id)   //推广参数
                .params("__os_version", DeviceUtil.getOsVersion())   //系统版本
                .paramsNotNull("reg_lon", userProfileBean.reg_lon) //注册经度
                .paramsNotNull("reg_lat", userProfileBean.reg_lat)   //注册纬度
                .paramsNotNull("reg_address", userProfileBean.reg_address) //注册地点
                .paramsNotNull("reg_city", (TextUtils.isEmpty(userProfileBean.reg_city) ? "" : userProfileBean.reg_city))
                .paramsNotNull("reg_province", (TextUtils.isEmpty(userProfileBean.reg_province) ? "" : userProfileBean.reg_province))
                .paramsNotNull("reg_district", !(TextUtils.isEmpty(userProfileBean.reg_district)) ? userProfileBean.reg_district : "")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    // Cleared first so the page accepts another selection whatever the response
                    // holds; a null body or a non-"200" code leaves the user on this page.
                    mIsRegistering = false;
                    if (responnse != null) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            JSONObject dataObject = object.getJSONObject("data");
                            // The token is read from the response data here, and the same data
                            // object is then handed to saveUserInfo.
                            String token = dataObject.getString("token");


                            saveUserInfo(dataObject);

                            LeftPreference.addCustomAppProfile("registerProcess", "registerProcess");
                            AccountManager.setSignState(true);

                            // Must run before the next line: clearNative blanks
                            // registerProcess_MARITAL, and the following write restores it with
                            // the chosen marry time.
                            clearNative();

                            LeftPreference.addCustomAppProfile("registerProcess_MARITAL", userProfileBean.marry_time);

                            start(RegisterUploadDelegate.newInstance(userProfileBean));


                        }

                    }
                })
                .failure(() -> {
                    // Network failure: the guard is released so the user can tap again, and a
                    // toast is shown.
                    mIsRegistering = false;
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    // Server-reported errors only release the guard; no message is shown.
                    mIsRegistering = false;
                })
                .buildWithSig()
                .post();

    }

    /**
     * Overwrites each cached registration-progress key with an empty string once registration
     * succeeds.
     */
    private void clearNative() {
        LeftPreference.addCustomAppProfile("registerProcess_SEX", "");
        LeftPreference.addCustomAppProfile("RegisterProcess_MOBILE", "");
        LeftPreference.addCustomAppProfile("registerProcess_NICKNAME", "");
        LeftPreference.addCustomAppProfile("registerProcess_HEIGHT", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION1", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION2", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION3", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION4", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION5", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION6", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION7", "");
        LeftPreference.addCustomAppProfile("registerProcess_LOCATION8", "");
        LeftPreference.addCustomAppProfile("registerProcess_BIRTHDAY", "");
        LeftPreference.addCustomAppProfile("registerProcess_INCOME", "");
        LeftPreference.addCustomAppProfile("registerProcess_MARITAL", "");
    }

    /**
     * Single-choice list adapter: selectValue holds the value of the last tapped row, and each row
     * is drawn as activated when its value matches.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {
        private List<UserStatusBean> mDatas;
        OnSelectListener selectListener;

        /**
         * Null until the first tap, so no row starts highlighted.
         */
        private String selectValue;

        public RecyclerViewAdapter(List<UserStatusBean> data, OnSelectListener selectListener) {
            mDatas = data;
            this.selectListener = selectListener;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_set_income_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            UserStatusBean userStatusBean = mDatas.get(position);
            holder.wagesTv.setText(userStatusBean.display);
            // Drives the highlighted look through the activated state; for example, after the row
            // with value "1" is tapped, only that row is activated on the next bind.
            holder.wagesTv.setActivated(TextUtils.equals(selectValue, userStatusBean.value));
            // The row's value travels on the view tag so that one shared click listener can serve
            // every row.
            holder.wagesTv.setTag(userStatusBean.value);
            holder.wagesTv.setOnClickListener(onItemClickListener);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.wagesTv.getLayoutParams();
            // Forces each row to 187dp, converted to pixels, regardless of the inflated layout
            // width.
            params.width = DensityUtil.dp2px(187f);
            holder.wagesTv.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }


        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectValue = (String) view.getTag();
                // Rebinds every row so that the highlight moves from the old selection to the new
                // one before the listener is notified.
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.select(selectValue);
                }
            }
        };

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView wagesTv;

            ItemViewHolder(View itemView) {
                super(itemView);
                wagesTv = itemView.findViewById(R.id.wages_tv);
            }
        }
    }
}
