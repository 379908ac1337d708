/*
 * Registration step where the user picks a preferred partner age range on a two-column linked
 * picker. ParseHelper fills a first-level list and, for each entry, a list of second-level
 * options, which are trimmed before being shown. goNext() joins the two selected values into the
 * bean's mateage as "start-end" and passes the bean on to the avatar step.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SetAgeRangDelegate extends LeftDelegate {

    @BindView(R.id.btn_continue)
    Button btnContinue;

    @BindView(R.id.topbar_back)
    ImageView topbarBack;

    @BindView(R.id.opv_city)
    OptionsPickerView cityPickView;
    RegUserProfileBean userProfileBean;
    @Override
    public Object setLayout() {
        return R.layout.delegate_set_agerang;
    }

    @Override
    public void onBindView(final Bundle savedInstanceState, final View rootView) {
        // Any exception while reading the arguments is ignored and leaves userProfileBean null.
        try {
            userProfileBean = getArguments().getParcelable("user");
        } catch (Exception e) {

        }
        initPicker();
    }

    private void initPicker() {
        List<String> p2List = new ArrayList<>(1);
        List<List<String>> c2List = new ArrayList<>(1);
        ParseHelper.initTwoLevelAgeRangList(p2List, c2List);
        // The first column drops the last four first-level entries and the second column drops the
        // first four child lists, so the first shown entry pairs with the fifth child list; with
        // 20 of each, both columns get 16.
        cityPickView.setLinkageData(p2List.subList(0, p2List.size()-4), c2List.subList(4, c2List.size()));
        cityPickView.setVisibleItems(7);
        cityPickView.setLineSpacing(18, true);
        cityPickView.setTextSize(18, true);
        cityPickView.setSelectedItemTextColor(getResources().getColor(R.color.common_black_color));
        cityPickView.setNormalItemTextColor(getResources().getColor(R.color.common_light_black_color));
        cityPickView.setDividerColor(getResources().getColor(R.color.common_black_color));
        cityPickView.setDividerHeight(1.0f);
        cityPickView.setDividerType(1);
        cityPickView.setDividerPaddingForWrap(30, true);
        cityPickView.setCyclic(false);
        cityPickView.setShowDivider(true);
        cityPickView.setRefractRatio(0.95f);
        // Both columns open at index 10 rather than at the top.
        cityPickView.setOpt1SelectedPosition(10);
        cityPickView.setOpt2SelectedPosition(10);
        // The listener does nothing; the selection is read from the picker only when continue is
        // pressed.
        cityPickView.setOnOptionsSelectedListener((OnOptionsSelectedListener<String>) (opt1Pos, opt1Data, opt2Pos, opt2Data, opt3Pos, opt3Data) -> {

        });
    }

    public static SetAgeRangDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        SetAgeRangDelegate fragment = new SetAgeRangDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.topbar_back, R.id.btn_continue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:
                goNext();
                break;
            case R.id.topbar_back://返回
                _mActivity.onBackPressed();
                break;
        }
    }

    private void goNext() {
        // The selected data comes back as Object and is cast because both lists hold strings; for
        // example "25" and "30" give mateage "25-30".
        String startAge = (String) cityPickView.getOpt1SelectedData();
        String endAge= (String) cityPickView.getOpt2SelectedData();
        userProfileBean.mateage = startAge + "-" + endAge;
        start(SetAvatarDelegate.newInstance(userProfileBean));
    }
}
