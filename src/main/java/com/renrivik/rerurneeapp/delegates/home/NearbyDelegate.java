/*
 * Shows a page of up to four nearby users as fixed cards and pages through them from the server.
 * It also uploads the device location once per visibility, after the location permission is
 * granted. onBindView resolves the card views and loads the first page. Each fetch replaces the
 * shared fields lists and currentPage, and the click handlers read these later. The love button,
 * the card taps and the next button all act on the page shown last. Server codes 109 and 110 route
 * to purchase screens, chosen by the stored is_buy_vip flag.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.util.DeviceUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.LogUtil;
import com.renrivik.rerurneeapp.BuildConfig;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BaseResponse;
import com.renrivik.rerurneeapp.bean.FuJinResponse;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.util.FastClickUtil;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyDelegate extends LeftDelegate implements View.OnClickListener, AMapLocationListener {

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption;

    /**
     * View references for one card slot, filled by creatHolder from ids numbered 0 to 3 and reused
     * for every page.
     */
    class Holder {
        ImageView ivImage;
        TextView tvName;
        TextView tvAge;
        ImageView ivVip;
        TextView tvInfo;
    }

    private ImageView ivTop;
    private ImageView ivReset;
    private ImageView ivNext;
    private TextView tvLove;

    /**
     * Page number last reported by the server, not the page last requested; onClick derives the
     * previous and next requests from it.
     */
    private int currentPage = 1;

    @Override
    public Object setLayout() {
        return R.layout.delegate_nearby;
    }

    /**
     * Four holders in slot order, so index i of a fetched list is drawn into holderList.get(i).
     */
    private List<Holder> holderList = new ArrayList<>();

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        ivTop = rootView.findViewById(R.id.iv_top);
        ivReset = rootView.findViewById(R.id.iv_reset);
        tvLove = rootView.findViewById(R.id.tv_love);
        ivNext = rootView.findViewById(R.id.iv_next);
        ivReset.setOnClickListener(this);
        tvLove.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        GlideApp.with(getContext()).load(R.mipmap.image_nearby_top).into(ivTop);
        // Card ids are resolved by name, so this count must match the iv_image0..iv_image3 style
        // ids in the layout.
        for (int i = 0; i < 4; i++) {
            holderList.add(creatHolder(i, rootView));
        }
        // Page 0 sends no page parameter, leaving the choice of page to the server.
        getFuJinList(0, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A non-null client means location was already started, so later visibility changes
            // skip the permission prompt; if client creation failed the prompt appears again on
            // the next show.
            if (null != mlocationClient) {
                return;
            }
            NearbyDelegate.this.showPermissionNoteDialog(getString(R.string.string_location_permission_note), new PermissionIsAllowCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onHasPermissionHandle() {
                    // Permission alone is not enough: with system location services off the client
                    // is never created and a toast is shown instead.
                    if (!DeviceUtils.isLocServiceEnable(getContext())) {
                        ToastUtils.show("请开启GPS定位服务");
                        return;
                    }
                    AMapLocationSetting();
                }

                @Override
                public void onNoPermissionHandle() {
                    ToastUtils.show("请授予定位权限");
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reset:
                // Requests the page before the current one; from page 1 this becomes 0, which
                // omits the page parameter like the initial load.
                getFuJinList(currentPage - 1, false);
                break;
            case R.id.iv_next:
                // Taps that FastClickUtil reports as within 500 of the previous one are dropped,
                // so a double tap cannot fetch two pages.
                if (FastClickUtil.isFastClick(500)) {
                    return;
                }
                // From page 5 onward the next button opens the recommendation screen instead of
                // fetching another page.
                if (currentPage >= 5) {
                    getProxyActivity().start(new RecommendNearbyDelegate());
                } else {
                    getFuJinList(currentPage + 1, true);
                }
                break;
            case R.id.tv_love:
                if(lists!=null && lists.size()>0){
                    String to_userid = "";
                    if (lists != null && lists.size() > 0) {
                        for (FuJinResponse.Lists item : lists) {
                            // Builds a comma-joined id string with a trailing comma, e.g. users 12
                            // and 34 give "12,34,".
                            to_userid += item.getUserid() + ",";
                        }
                        loves(to_userid);
                    }
                }
                break;
        }
    }

    /**
     * Sends one like request for all shown users; only a "200" code marks the button selected, and
     * errors leave it unchanged.
     */
    private void loves(String to_userid) {
        RestClentBuilder restClentBuilder = RestClient.builder().url("user/loves");
        restClentBuilder.params("to_userid", to_userid);
        restClentBuilder.success(responnse -> {
            BaseResponse bean = new Gson().fromJson(responnse, BaseResponse.class);
            if ("200".equalsIgnoreCase(bean.getCode())) {
                tvLove.setSelected(true);
                tvLove.setText("已心动");
            }
        }).error((code, msg) -> {

        }).buildWithSig().post();
    }

    /**
     * Fetches a page of nearby users; isAddMore is passed on to refreshList, and the cards are
     * always overwritten, not appended.
     */
    private void getFuJinList(int p, boolean isAddMore) {
        RestClentBuilder restClentBuilder = RestClient.builder().url("indexv2/fujin-list-v2");
        // Debug builds add a fixed day parameter to the request.
        if(BuildConfig.DEBUG){
            restClentBuilder.params("day", "20220701");
        }
        if(p!=0){
            restClentBuilder.params("page", p);
        }
        restClentBuilder.success(responnse -> {
            // The response can arrive after the screen is detached, when getProxyActivity and the
            // views are no longer usable.
            if (getActivity() == null) return;
            FuJinResponse bean = new Gson().fromJson(responnse, FuJinResponse.class);
            if ("200".equalsIgnoreCase(bean.getCode()) && null != bean.getData()) {
                // Stores the page the server actually returned, which may differ from the one
                // requested.
                currentPage = bean.getData().getPage();
                refreshList(bean.getData().getLists(), isAddMore);
            }else{
                // Non-200 replies are routed by the stored VIP flag: with "0", 110 opens the VIP
                // price screen and 109 the member screen; with "1", either code opens the VIP
                // price screen; any other flag or code does nothing.
                String is_buy_vip = LeftPreference.getCustomAppProfile("is_buy_vip");
                if("0".equalsIgnoreCase(is_buy_vip)){
                    if ("110".equalsIgnoreCase(bean.getCode())) {
                        getProxyActivity().start(SelectVipPriceDelegate.newInstances(""));
                    }else if ("109".equalsIgnoreCase(bean.getCode())) {
                        getProxyActivity().start(SelectMemberDelegate.newInstances("1",""));
                    }
                }else if("1".equalsIgnoreCase(is_buy_vip)){
                    if ("110".equalsIgnoreCase(bean.getCode())||"109".equalsIgnoreCase(bean.getCode())) {
                        getProxyActivity().start(SelectVipPriceDelegate.newInstances(""));
                    }
                }
            }


        }).error((code, msg) -> {
        }).failure(() -> {
        }).buildWithSig().post();
    }

    /**
     * Users on the current page, replaced on every successful fetch and read by the love button
     * and card taps.
     */
    private List<FuJinResponse.Lists> lists;

    private void refreshList(List<FuJinResponse.Lists> lists, boolean isAddMore) {
        this.lists = lists;
        // Starts at 1 and is bitwise ANDed with each user's like value, so one unliked user clears
        // it, e.g. likes 1,1,0,1 give 0; an empty list leaves it 1 and shows the button as
        // selected.
        int like = 1;
        for (int i = 0; i < lists.size(); i++) {
            setDataOnView(lists.get(i), holderList.get(i));
            // Slots beyond the list size keep the previous page's content.
            like &= lists.get(i).getLike();
        }
        if(like==1){
            tvLove.setSelected(true);
            tvLove.setText("已心动");
        }else{
            tvLove.setSelected(false);
            tvLove.setText("一键心动");
        }
    }

    /**
     * The tap listener reads lists when clicked, not when created, so it always opens the user
     * currently shown in that slot, and it ignores slots that the current page left empty.
     */
    private Holder creatHolder(int index, View rootView) {
        Holder holder = new Holder();
        holder.ivImage = (ImageView) getView("iv_image" + index, "id", rootView);
        holder.tvName = (TextView) getView("tv_name" + index, "id", rootView);
        holder.tvAge = (TextView) getView("tv_age" + index, "id", rootView);
        holder.ivVip = (ImageView) getView("iv_vip" + index, "id", rootView);
        holder.tvInfo = (TextView) getView("tv_info" + index, "id", rootView);
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lists && index < lists.size()) {
                    FuJinResponse.Lists item = lists.get(index);
                    getProxyActivity().start(RecommendDetailsDelegate.newInstance("" + item.getUserid(), item.getIm_name(), 0));
                }
            }
        });
        return holder;
    }

    /**
     * Looks up a view by resource name in this app's package, e.g. "tv_name2" resolves to the id
     * of that TextView; the second argument is not used.
     */
    private View getView(String img, String s, View rootView) {
        return rootView.findViewById(getResources().getIdentifier(img, "id", getContext().getPackageName()));
    }

    private void setDataOnView(FuJinResponse.Lists item, Holder holder) {
        GlideApp.with(this).load(item.getFace()).roundedCornerOptions(getContext(), 3).into(holder.ivImage);
        holder.tvName.setText(item.getUsername());
        holder.tvAge.setText(item.getAge() + "");
        // Info line reads height, address and, when known, education, e.g. "170cm | <address> |
        // <education>".
        String info = item.getHeight() + "cm";
        info += " | " + item.getAddress();
        String education = UserProfileManager.getInstance().getEducation(item.getEducation(), false);
        if (!TextUtils.isEmpty(education)) {
            info += " | " + education;
        }
        holder.tvInfo.setText(info);
        // The VIP badge is shown only when is_member equals 2.
        holder.ivVip.setVisibility(2 == item.getIs_member() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Location is stopped and the client released before the base class tears down the
        // fragment.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Sets up a single high-accuracy fix; if the client constructor throws, the error is printed,
     * no location is requested, and the client stays null.
     */
    private void AMapLocationSetting() {
        //初始化client
        try
        {
            mlocationClient = new AMapLocationClient(getContext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        // Requests the most recent fix for the single location request.
        mLocationOption.setOnceLocationLatest(true);
        if (mlocationClient != null) {
            mlocationClient.setLocationListener(this);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Error code 0 means a valid fix, and only then is it uploaded; failures are logged
            // only.
            if (aMapLocation.getErrorCode() == 0) {
                upLoadLocation(aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LogUtil.e("AmapSuccess", aMapLocation.toString());
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                LogUtil.e("AmapError", "location Error, " + aMapLocation.toString() +
                        " ErrorCode: " + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Sends the region names and coordinates; null or empty names are sent as "", and a coordinate
     * of exactly 0 is sent as "" rather than "0.0".
     */
    private void upLoadLocation(String reg_province, String reg_city, String reg_district, double reg_lat, double reg_lon) {
        RestClentBuilder restClentBuilder = RestClient.builder().url("user/update-location");
        restClentBuilder.params("reg_province", TextUtils.isEmpty(reg_province) ? "" : reg_province);
        restClentBuilder.params("reg_city", TextUtils.isEmpty(reg_city) ? "" : reg_city);
        restClentBuilder.params("reg_district", TextUtils.isEmpty(reg_district) ? "" : reg_district);
        restClentBuilder.params("reg_lat", reg_lat == 0 ? "" : reg_lat + "");
        restClentBuilder.params("reg_lon", reg_lon == 0 ? "" : reg_lon + "");
        restClentBuilder.success(responnse -> {

        }).error((code, msg) -> {

        }).failure(() -> {

        }).buildWithSig().post();
    }

}
