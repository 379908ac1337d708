/*
 * Runs the profession step of sign-up: a linked two-column wheel picker lets the user choose a
 * profession, and the choice is written into the shared profile bean. The bean arrives through the
 * "user" argument that newInstance stores. Continue writes the choice as "first-second" and pushes
 * the labels step with the same bean. Both skip controls instead post education and job to
 * "my/details-by-improve" and restart LauncherActivity when the reply code is "200".
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.LauncherActivity;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.RegUserProfileBean;
import com.renrivik.rerurneeapp.util.ParseHelper;
import com.maning.mndialoglibrary.MProgressDialog;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SetProfessionDelegate extends LeftDelegate {


    @BindView(R.id.topbar_back)
    ImageView topbarBack;
    @BindView(R.id.topbar_btn)
    TextView topbarbtn;
    @BindView(R.id.opv_city)
    OptionsPickerView cityPickView;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Profile being built across the sign-up steps; this step sets its job field and hands the
     * same object to the next step or to the request.
     */
    RegUserProfileBean userProfileBean;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_profession;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        topbarbtn.setVisibility(View.VISIBLE);
        topbarbtn.setTextColor(getResources().getColor(R.color.black));
        try {
            // Any exception here is swallowed and leaves the bean null, so next() and skip()
            // depend on the fragment having been made through newInstance.
            userProfileBean =getArguments().getParcelable("user");
        } catch (Exception e) {
        }
        initCityPicker();
    }


    private void initCityPicker() {
        // Both lists start empty and are filled in place by ParseHelper; list2 holds, for each
        // first-column entry at the same index, the second-column options shown with it.
        List<String> list1 = new ArrayList<>(1);
        List<List<String>> list2 = new ArrayList<>(1);

        ParseHelper.initTwoLevelProfessionList(getContext(), list1, list2);
        cityPickView.setLinkageData(list1, list2);

        cityPickView.setVisibleItems(7);
        cityPickView.setLineSpacing(18, true);
        cityPickView.setTextSize(18, true);
        cityPickView.setSelectedItemTextColor(getResources().getColor(R.color.common_black_color));
        cityPickView.setNormalItemTextColor(getResources().getColor(R.color.common_light_black_color));

        cityPickView.setDividerColor(getResources().getColor(R.color.common_black_color));
        cityPickView.setDividerHeight(1);
        cityPickView.setDividerType(1);
        cityPickView.setDividerPaddingForWrap(30, true);

        // Cyclic lets each column wrap from its last item back to its first.
        cityPickView.setCyclic(true);
        cityPickView.setShowDivider(true);
        cityPickView.setRefractRatio(0.95F);
        // The listener does nothing; the chosen values are read from the picker only when continue
        // is pressed.
        cityPickView.setOnOptionsSelectedListener((OnOptionsSelectedListener<String>) (opt1Pos, opt1Data, opt2Pos, opt2Data, opt3Pos, opt3Data) -> {

        });
    }

    /**
     * Stores the bean under "user", the key onBindView reads back.
     */
    public static SetProfessionDelegate newInstance(RegUserProfileBean userProfileBean) {
        Bundle args = new Bundle();
        args.putParcelable("user", userProfileBean);
        SetProfessionDelegate fragment = new SetProfessionDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The top-bar skip button and the "skip, next" text both call skip(), so neither writes the
     * picker choice into the bean.
     */
    @OnClick({R.id.topbar_btn, R.id.tv_next, R.id.btn_continue, R.id.topbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:// 返回
                getActivity().onBackPressed();
                break;
            case R.id.topbar_btn:// 跳过
                skip();
                break;
            case R.id.btn_continue:// 继续
                next(false);
                break;
            case R.id.tv_next:// 跳过，下一步
                skip();
                break;
            default:
                break;

        }
    }

    /**
     * With ignore false, job joins the two selected columns with a dash, e.g. "Engineer" and
     * "Software" give "Engineer-Software"; with ignore true it is blanked. Either way the same
     * bean is passed on to SetLabelsDelegate.
     */
    private void next(boolean ignore) {
        if (ignore) {
            userProfileBean.job = "";
        } else {
            String jobOpt1 = (String) cityPickView.getOpt1SelectedData();
            String jobOpt2 = (String) cityPickView.getOpt2SelectedData();
            userProfileBean.job =jobOpt1+"-"+jobOpt2;
        }
        start(SetLabelsDelegate.newInstance(userProfileBean));
    }

    /**
     * Sends education and job as they stand in the bean; job holds a value only if next() ran
     * earlier and the user came back. The progress dialog shown first is dismissed in each of the
     * three callbacks.
     */
    private void skip() {
            MProgressDialog.showProgress(_mActivity);
            RestClient.builder()
                    .url("my/details-by-improve")
                    .paramsNotNull("education",userProfileBean.education)
                    .paramsNotNull("job", userProfileBean.job)
                    .success(responnse -> {
                        MProgressDialog.dismissProgress();
                        JSONObject jsonObject = JSONObject.parseObject(responnse);
                        handleResult(jsonObject);

                    })
                    .failure(() -> {
                        MProgressDialog.dismissProgress();
                        toast("网络错误");
                    })
                    .error((code, msg) -> {
                        MProgressDialog.dismissProgress();
                    })
                    .buildWithSig().post();
    }

    /**
     * Only code "200" leaves this step by restarting LauncherActivity; any other code keeps the
     * user here with no feedback.
     */
    private void handleResult(JSONObject jsonObject) {
        String code = jsonObject.getString("code");
        String msg =jsonObject.getString("msg");
        if(code.equals("200")){
            LauncherActivity.reStart(_mActivity);
        }
    }
}
