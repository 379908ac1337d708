/*
 * Runs the location step of a multi-screen sign-up flow. It shows a two-level province and city
 * picker, tries to preselect it from a server address lookup and from an AMap location fix, and
 * submits the choice. The RegUserProfileBean passed in under the "user" argument is the shared
 * state: picker selections, coordinates and matched names are written into it and handed to the
 * next screen. onBindView builds the picker before starting any lookup, because scrollWheelView
 * needs the filled lists and the wheel views. The continue button posts the location, caches it in
 * preferences, and then either completes registration through goNext or moves to the education
 * step, depending on the build channel.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renrivik.common.widget.camera.util.DeviceUtil;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.jo3.core.app.AccountManager;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.DeviceUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.MyApplication;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.CityEntity;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.delegates.lanucher.RegisterUploadDelegate;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.hjq.toast.ToastUtils;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the AMapLocationListener for its own location client, so fixes arrive in
 * onLocationChanged.
 */
public class LoginEditInfoByLocationDelegate extends LeftDelegate implements AMapLocationListener {

    @BindView(R.id.opv_city)
    OptionsPickerView cityPickView;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    /**
     * Province entries for the first wheel; the entry at index i pairs with the city list at index
     * i of c2List.
     */
    List<CityEntity> p2List;
    /**
     * City lists per province, parallel to p2List; filled by ParseHelper in initCityPicker and
     * read by scrollWheelView to find a city under a matched province.
     */
    List<List<CityEntity>> c2List;

    /**
     * Created only in AMapLocationSetting once location services are on; it stays null if
     * construction throws or that method never runs, which is why onClick and onDestroy check it
     * before use.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;
    /**
     * Registration data carried across the sign-up screens; this screen fills province, address,
     * coordinates, reg_province and reg_city, then passes the same object on.
     */
    private RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_login_edit_location;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        try {
            // Reads the bean stored under "user" by newInstance; any exception is swallowed,
            // leaving the field null.
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception ignored) {
        }
        // The picker must exist before getLocation or a location fix calls scrollWheelView, since
        // that method reads the lists and wheels set up here.
        initCityPicker();
        getLocation();
        // On the huawei and rongyao channels no permission dialog is shown and AMapLocationSetting
        // is not called from here, so only the server lookup can preselect the picker.
        if (!"huawei".equalsIgnoreCase(GenderUtils.getChannel()) && !"rongyao".equalsIgnoreCase(GenderUtils.getChannel())) {
            showPermissionNoteDialog("示例App需要给您提供定位服务，以便给您推荐附近的异性，请点击允许", new PermissionIsAllowCallback() {
                @Override
                public void onHasPermissionHandle() {
                    //初始化服务
                    AMapLocationSetting();
                }

                @Override
                public void onNoPermissionHandle() {
                    ToastUtils.show("请授予定位权限");
                }

                // Dismissing the note dialog is handled the same way as a denial.
                @Override
                public void onCancel() {
                    onNoPermissionHandle();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1290 is the request code used when the GPS prompt opens system location settings; on
        // return the service is checked again and the client is started only if it is now on.
        if (requestCode == 1290) {
            if (DeviceUtils.isLocServiceEnable(getContext())) {
                //初始化服务
                AMapLocationSetting();
            }
        }
    }

    /**
     * Starts a high-accuracy fix every 1000 ms, but first requires the device location service;
     * when it is off, a prompt offers to open system settings and the method returns without
     * creating a client.
     */
    private void AMapLocationSetting() {
        // 经纬度
        if (!DeviceUtils.isLocServiceEnable(getContext())) {
            new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
                @Override
                protected boolean convert(Holder holder) {
                    holder.setText(R.id.tv_tip_title, "允许使用GPS服务?");
                    holder.setText(R.id.tv_tip_content, "需要获取地理位置，让你更快找到身边的人。");
                    TextView tv_cancel = (TextView) holder.getView(R.id.tv_cancel);
                    tv_cancel.setText("取消");
                    tv_cancel.setOnClickListener(v -> dismiss());
                    TextView tv_commit = (TextView) holder.getView(R.id.tv_commit);
                    tv_commit.setText("去开启");
                    tv_commit.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Started from this delegate rather than the dialog so the result comes
                        // back to this delegate's onActivityResult under code 1290.
                        LoginEditInfoByLocationDelegate.this.startActivityForResult(intent, 1290);
                        dismiss();
                    });
                    return false;
                }
            }.setCanceledOnTouchOutside(false);
            return;
        }
        // A constructor exception is printed and leaves mlocationClient null, so the listener and
        // start calls below are skipped while the option object is still built.
        try {
            mlocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置每隔一秒定位一次
        mLocationOption.setInterval(1000);
        if (null != mlocationClient) {
            mlocationClient.setLocationListener(this);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is a successful fix; the client is stopped at once so the 1000 ms
            // interval yields one accepted result, while error results are only logged.
            if (amapLocation.getErrorCode() == 0) {
                mlocationClient.stopLocation();
                //定位成功回调信息，设置相关消息
                userProfileBean.reg_lat = amapLocation.getLatitude() + "";
                userProfileBean.reg_lon = amapLocation.getLongitude() + "";
                // The fix's province and city names move the wheels and set reg_province and
                // reg_city when they match an entry.
                scrollWheelView(amapLocation.getProvince(), amapLocation.getCity());
                LogUtil.e("AmapSuccess", amapLocation.getLongitude() + "," + amapLocation.getLatitude());//定位成功回调信息，设置相关消息
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                LogUtil.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    private void initCityPicker() {
        // The lists start empty and are filled in place by ParseHelper, so the same instances go
        // to setLinkageData and remain readable by scrollWheelView.
        p2List = new ArrayList<>(1);
        c2List = new ArrayList<>(1);
        ParseHelper.initTwoLevelCityStringWithSelectList(getContext(), p2List, c2List);
        cityPickView.setLinkageData(p2List, c2List);

        cityPickView.setVisibleItems(7);
        cityPickView.setLineSpacing(18.0F, true);
        cityPickView.setTextSize(18.0F, true);
        cityPickView.setAutoFitTextSize(true);
        cityPickView.setSelectedItemTextColor(Color.parseColor("#EFDCBA"));
        cityPickView.setNormalItemTextColor(Color.parseColor("#999999"));
        cityPickView.setDividerColor(Color.parseColor("#99EFEFEF"));
        cityPickView.setCyclic(false);
        cityPickView.setShowDivider(true);
        WheelView wheelView1 = cityPickView.getOptionsWv1();
        WheelView wheelView2 = cityPickView.getOptionsWv2();
        // A 25 dp right margin on the first wheel plus a 25 dp left margin on the second gives a
        // 50 dp gap between the columns; setLayoutParams below applies the changed params.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) wheelView1.getLayoutParams();
        params1.rightMargin = DensityUtil.dp2px(25f);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) wheelView2.getLayoutParams();
        params2.leftMargin = DensityUtil.dp2px(25f);

        wheelView1.setLayoutParams(params1);
        wheelView2.setLayoutParams(params2);

        // Each selection writes the first-wheel name to province and the second to address;
        // continue is enabled only when neither wheel is at index 0, so positions (3, 0) disable
        // it and (3, 2) enable it.
        cityPickView.setOnOptionsSelectedListener((OnOptionsSelectedListener<CityEntity>) (options1, option1Text, options2, option2Text, options3, option3Text) -> {
            if (option1Text != null && option2Text != null) {
                btnContinue.setEnabled(!(options1 == 0 || options2 == 0));
                userProfileBean.province = option1Text.getName();
                userProfileBean.address = option2Text.getName();
            }
        });
        //如果之前已经选择定位，需要自动选中
        if (!TextUtils.isEmpty(userProfileBean.province)) {
            scrollWheelView(userProfileBean.province, userProfileBean.address);
            btnContinue.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_continue)
    void onClick() {
        // A true result from ClickUtil.check() ends the click here, before any request is sent.
        if (ClickUtil.check()) return;
        // Stops further location updates so a late fix cannot change the wheels or coordinates
        // while the request runs.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        MobclickAgent.onEvent(_mActivity, "Location_Click");
        // The progress dialog shown here is dismissed in each of the success, failure and error
        // callbacks below.
        MProgressDialog.showProgress(_mActivity);
        RestClient.builder().url("prev/register/by-mobile")
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("address", userProfileBean.address)
                .paramsNotNull("province", userProfileBean.province)
                .paramsNotNull("reg_lon", userProfileBean.reg_lon)
                .paramsNotNull("reg_lat", userProfileBean.reg_lat)
                .paramsNotNull("reg_address", userProfileBean.reg_address)
                .paramsNotNull("reg_city", userProfileBean.reg_city)
                .paramsNotNull("reg_province", userProfileBean.reg_province)
                .paramsNotNull("reg_district", userProfileBean.reg_district)
                .params("__deviceid", LeftPreference.getCustomAppProfile("imei"))
                .params("__uuid", GenderUtils.getUniqueID())
                .success(response -> {
                    MProgressDialog.dismissProgress();
                    // The eight LOCATION keys cache this step's values in preferences; clearNative
                    // blanks the same keys after goNext succeeds.
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION1",
                            userProfileBean.address);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION2",
                            userProfileBean.province);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION3",
                            userProfileBean.reg_lon);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION4",
                            userProfileBean.reg_lat);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION5",
                            userProfileBean.reg_address);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION6",
                            userProfileBean.reg_city);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION7",
                            userProfileBean.reg_province);
                    LeftPreference.addCustomAppProfile("registerProcess_LOCATION8",
                            userProfileBean.reg_district);

                    // Only the xianxiaApk channel finishes registration from this screen through
                    // goNext; every other channel records the education step as the next one and
                    // opens it with the same bean.
                    if ("xianxiaApk".equalsIgnoreCase(GenderUtils.getChannel())) {
                        LeftPreference.addCustomAppProfile("registerProcess", "registerProcess");
                        goNext();//调用接注册接口
                    } else {
                        LeftPreference.addCustomAppProfile("registerProcess", "registerProcess_EDUCATION");
                        start(LoginEditInfoByEducationDelegate.newInstance(userProfileBean));
                    }

                }).failure(() -> {
            MProgressDialog.dismissProgress();
            toast("网络错误");
        }).error((code, msg) -> {
            MProgressDialog.dismissProgress();
            toast("网络错误");
        }).buildWithSig().post();
    }

    @OnClick(R.id.tv_back)
    void onBack() {
        // Province and address are cleared so the preselect check in initCityPicker finds no
        // province if this screen is opened again with this bean.
        userProfileBean.province = null;
        userProfileBean.address = null;
        start(LoginEditInfoByBirthdayDelegate.newInstance(userProfileBean));
    }

    @Override
    public void onDestroy() {
        // The client is stopped, its listener unregistered and the client destroyed before the
        // field is nulled and before super.onDestroy runs.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Stores the bean under "user", the key onBindView reads back.
     */
    public static LoginEditInfoByLocationDelegate newInstance(RegUserProfileBean user) {
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        LoginEditInfoByLocationDelegate fragment = new LoginEditInfoByLocationDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks the server for an address for this device; a "200" code moves the wheels to the
     * returned province and address, and any other code is ignored. This request and the location
     * fix both finish asynchronously, so whichever calls scrollWheelView last decides the
     * selection.
     */
    private void getLocation() {
        RestClient.builder()
                .url("regip/get-address")
                .params("__deviceid", LeftPreference.getCustomAppProfile("imei"))
                .paramsNotNull("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    String msg = object.getString("msg");
                    if (code.equals("200")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        scrollWheelView(dataObject.getString("province"),
                                dataObject.getString("address"));
                    }
                }).buildWithSig().post();
    }

    /**
     * Selects the first province whose name equals, contains or is contained in the given name,
     * then the first such city under it; a located name like "Guangdong Province" matches an entry
     * "Guangdong" through contains. With no province match both wheels go back to position 0.
     */
    private void scrollWheelView(String province, String city) {
        // An empty province or missing lists return early, before the progress dialog dismissal at
        // the end.
        if (TextUtils.isEmpty(province)) {
            return;
        }
        WheelView wheelView1 = cityPickView.getOptionsWv1();
        WheelView wheelView2 = cityPickView.getOptionsWv2();
        //匹配到省和市
        if (p2List == null || c2List == null) {
            return;
        }
        boolean provinceIsNotEmpty = false;
        for (int i = 0; i < p2List.size(); i++) {
            if (TextUtils.equals(p2List.get(i).getName(), province) || province.contains(p2List.get(i).getName()) ||
                    p2List.get(i).getName().contains(province)) {
                provinceIsNotEmpty = true;
                wheelView1.setSelectedItemPosition(i);
                userProfileBean.reg_province = p2List.get(i).getName();
                // With no city only the province wheel moves; the index and emptiness checks stop
                // the search when the matched province has no city list.
                if (TextUtils.isEmpty(city)) {
                    break;
                }
                if (i >= c2List.size()) {
                    break;
                }
                List<CityEntity> qu = c2List.get(i);
                if (qu == null || qu.size() <= 0) {
                    break;
                }
                for (int j = 0; j < qu.size(); j++) {
                    if (TextUtils.equals(qu.get(j).getName(), city) || city.contains(qu.get(j).getName()) ||
                            qu.get(j).getName().contains(city)) {
                        wheelView2.setSelectedItemPosition(j);
                        userProfileBean.reg_city = qu.get(j).getName();
                        break;
                    }
                }
                // The outer loop ends after the first matching province even when no city in it
                // matched, leaving reg_city as it was.
                break;
            }
        }
        if (!provinceIsNotEmpty) {
            wheelView1.setSelectedItemPosition(0);
            wheelView2.setSelectedItemPosition(0);
        }
        // The progress dialog is dismissed on every path that reaches here, whether or not a
        // province matched.
        MProgressDialog.dismissProgress();
    }

    private void goNext() {
        // Any sex value other than "1", including null, selects the second default avatar address.
        if (TextUtils.equals(userProfileBean.sex, "1")) {
            userProfileBean.face = "http://cdn.example/banner/sex1.png";
        } else {
            userProfileBean.face = "http://cdn.example/banner/sex2.png";
        }
        MobclickAgent.onEvent(_mActivity, "Marriage_time_Click");
        // Sends the full profile gathered over the sign-up steps; an empty username or empty
        // reg_city, reg_province and reg_district values are replaced by empty strings before
        // being passed to paramsNotNull.
        RestClient.builder().url("register/my/detail-by-register")
                .paramsNotNull("mobile", userProfileBean.mobile)
                .paramsNotNull("face", userProfileBean.face)
                .paramsNotNull("sex", userProfileBean.sex)
                .paramsNotNull("birthday", userProfileBean.birthday)
                .paramsNotNull("education", userProfileBean.education)
                .paramsNotNull("height", userProfileBean.height)
                .paramsNotNull("username", TextUtils.isEmpty(userProfileBean.username) ? "" : userProfileBean.username)
                .paramsNotNull("address", userProfileBean.address)
                .paramsNotNull("province", userProfileBean.province)
                .paramsNotNull("income", userProfileBean.income)
                .paramsNotNull("mateage", userProfileBean.mateage)
                .paramsNotNull("marital", userProfileBean.marital)
                .paramsNotNull("marry_time", userProfileBean.marry_time)
                .paramsNotNull("promo_code", userProfileBean.promo_code)
                .params("__oaid", TextUtils.isEmpty(MyApplication.getInstance().oaid_id) ? "" : MyApplication.getInstance().oaid_id)
                .params("__ua", DeviceUtils.getUserAgent())
                .params("__os_version", DeviceUtil.getOsVersion())
                .paramsNotNull("reg_lon", userProfileBean.reg_lon)
                .paramsNotNull("reg_lat", userProfileBean.reg_lat)
                .paramsNotNull("reg_address", userProfileBean.reg_address)
                .paramsNotNull("reg_city", TextUtils.isEmpty(userProfileBean.reg_city) ? "" : userProfileBean.reg_city)
                .paramsNotNull("reg_province", TextUtils.isEmpty(userProfileBean.reg_province) ? "" : userProfileBean.reg_province)
                .paramsNotNull("reg_district", !TextUtils.isEmpty(userProfileBean.reg_district) ? userProfileBean.reg_district : "")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(responnse -> {
                    MProgressDialog.dismissProgress();
                    // A non-null "200" response saves the returned data, marks the account signed
                    // in, clears the cached step values and opens the upload screen; any other
                    // code leaves the user on this screen with the dialog closed.
                    if (responnse != null) {
                        JSONObject object = JSONObject.parseObject(responnse);
                        String code = object.getString("code");
                        String msg = object.getString("msg");
                        if (code.equals("200")) {
                            //保存token;
                            JSONObject dataObject = object.getJSONObject("data");
                            String token = dataObject.getString("token");
                            saveUserInfo(dataObject);
                            LeftPreference.addCustomAppProfile("registerProcess", "registerProcess");
                            AccountManager.setSignState(true);
                            clearNative();
                            start(RegisterUploadDelegate.newInstance(userProfileBean));
                        }
                    }

                }).failure(() -> {
            MProgressDialog.dismissProgress();
            toast("网络错误");
        }).error((code, msg) -> {
            MProgressDialog.dismissProgress();
            toast("网络错误");
        }).buildWithSig().post();
    }

    /**
     * Blanks the cached sign-up step values by writing empty strings rather than removing the
     * keys.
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

}
