/*
 * Shows a two-level province and city wheel picker. When continue is pressed, it copies the
 * selected names into the profile bean from the arguments and opens the wages step. The picker is
 * filled once in onBindView from ParseHelper, and the back button returns to the previous screen.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.CityEntity;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SetCityDelegate extends LeftDelegate {
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.opv_city)
    OptionsPickerView cityPickView;

    /**
     * Read from the "user" argument; stays null if the arguments are missing.
     */
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_city;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception ignored) {
        }
        initCityPicker();

    }

    private void initCityPicker() {
        // A capacity of 1 is only a starting size; initTwoLevelCityList fills both lists, with
        // citys holding one city list per province at the same index.
        ArrayList<CityEntity> provinces = new ArrayList<>(1);
        ArrayList<List<CityEntity>> citys = new ArrayList<>(1);

        ParseHelper.initTwoLevelCityList(getContext(), provinces, citys);
        // 设置数据
        cityPickView.setLinkageData(provinces, citys);
        //可视区域显示几个item
        cityPickView.setVisibleItems(7);
        cityPickView.setLineSpacing(18, true);
        //设置字体大小
        cityPickView.setTextSize(18, true);
        //设置中间item的颜色
        cityPickView.setSelectedItemTextColor(getResources().getColor(R.color.common_black_color));
        //其他item的颜色
        cityPickView.setNormalItemTextColor(getResources().getColor(R.color.common_light_black_color));
        //分割线对应的颜色
        cityPickView.setDividerColor(getResources().getColor(R.color.common_black_color));
        //分割线的高度
        cityPickView.setDividerHeight(1);
        //分割线的样式
        cityPickView.setDividerType(1);
        //分割线与文字的距离
        cityPickView.setDividerPaddingForWrap(30, true);
        // A cyclic wheel wraps from the last item back to the first.
        cityPickView.setCyclic(true);
        //显示分割线
        cityPickView.setShowDivider(true);
        cityPickView.setRefractRatio(0.95f);

        cityPickView.setOnOptionsSelectedListener(new OnOptionsSelectedListener<CityEntity>() {
            @Override
            public void onOptionsSelected(int options1, @Nullable CityEntity opt1Tx, int options2, @Nullable CityEntity opt2Tx, int options3, @Nullable CityEntity opt3Tx) {
                if (opt1Tx != null && opt2Tx != null) {

                }
            }


        });

    }

    public static SetCityDelegate newInstance(RegUserProfileBean user) {
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        SetCityDelegate delegate = new SetCityDelegate();
        delegate.setArguments(args);
        return delegate;
    }

    /**
     * The back and continue buttons share this handler, which dispatches on the view id.
     */
    @OnClick({R.id.topbar_back, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_continue:
                next();
                break;
        }
    }

    private void next() {
        // Selections are read from the picker at click time; the casts rely on the picker holding
        // the CityEntity data given to setLinkageData.
        CityEntity curProvince = (CityEntity) cityPickView.getOpt1SelectedData();
        CityEntity curCity = (CityEntity) cityPickView.getOpt2SelectedData();
        // A null selection leaves the bean's earlier province or address untouched, and the step
        // still moves on.
        if (curProvince != null) {
            userProfileBean.province = curProvince.getName();
        }
        if (curCity != null) {
            userProfileBean.address = curCity.getName();
        }
        start(SetWagesDelegate.newInstance(userProfileBean));
    }

    @BindView(R.id.topbar_back)
    TextView topbarBack;
}
