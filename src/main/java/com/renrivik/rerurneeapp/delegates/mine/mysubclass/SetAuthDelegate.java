/*
 * Lists the user's verification types (video, identity card, car, house, education) as check boxes
 * and lets the user start each verification. Each time the page becomes visible, initData posts
 * "user/get-credit" and caches the five integer statuses in fields, then sets each check box from
 * them. onViewClicked reads the same cached fields to decide whether to open a verification page,
 * show an "under review" toast, or do nothing. Car, house and education verification are only
 * opened once is_auth is 2. Otherwise showShenFenRenZheng shows a dialog that routes the user to
 * identity verification first.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetCarVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetEducationVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetHouseVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;

public class SetAuthDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.topbar_back)
    ImageView tvBack;
    @BindView(R.id.cb_video)
    CheckBox cbVideo;
    @BindView(R.id.cb_idcard)
    CheckBox cbIdcard;
    @BindView(R.id.cb_car)
    CheckBox cbCar;
    @BindView(R.id.cb_house)
    CheckBox cbHouse;
    @BindView(R.id.cb_education)
    CheckBox cbEducation;
    /**
     * These five statuses start at 0 and are only filled in by a successful response. A click that
     * arrives before the response is handled as status 0: video and ID open their flows, and car,
     * house and education show the identity dialog because is_auth is still 0.
     */
    private int is_video;
    private int is_auth;
    private int is_cart;
    private int is_house;
    private int is_education;

    @Override
    public Object setLayout() {
        return R.layout.delegate_set_auth2;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("认证信息");
    }

    /**
     * Refetching here instead of in onBindView means the boxes are refreshed when the user returns
     * from a verification page that was started from this one.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initData();
    }

    private void initData() {
        RestClient.builder()
                .url("user/get-credit")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        is_video = data.getIntValue("is_video");
                        is_auth = data.getIntValue("is_auth");
                        is_cart = data.getIntValue("is_cart");
                        is_house = data.getIntValue("is_house");
                        // The education status comes from the "is_academic" key, not a key named
                        // after the field.
                        is_education = data.getIntValue("is_academic");
                        // Video is ticked for status 2 or 3, and every other status clears it. The
                        // other four boxes are ticked only for status 2.
                        switch (is_video) {
                            case 2:
                            case 3:
                                cbVideo.setChecked(true);
                                break;
                            default:
                                cbVideo.setChecked(false);
                                break;
                        }
                        if (is_auth == 2) {
                            cbIdcard.setChecked(true);
                        } else {
                            // Status 1 also shows a review toast, and because initData runs on
                            // every visibility change, that toast comes back each time the page is
                            // shown again.
                            if (is_auth == 1) {
                                toast("您的信息正在审核");
                            }
                            cbIdcard.setChecked(false);
                        }
                        if (is_cart == 2) {
                            cbCar.setChecked(true);
                        } else {
                            cbCar.setChecked(false);
                        }
                        if (is_house == 2) {
                            cbHouse.setChecked(true);
                        } else {
                            cbHouse.setChecked(false);
                        }
                        if(is_education==2){
                            cbEducation.setChecked(true);
                        }else {
                            cbEducation.setChecked(false);
                        }
                    }
                })
                .buildWithSig()
                .post();
    }


    @OnClick({R.id.topbar_back, R.id.video_layout, R.id.idcard_layout, R.id.car_layout, R.id.house_layout
            ,R.id.education_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                _mActivity.onBackPressed();
                break;
            case R.id.video_layout:
                // Only 0 and 4 open the video flow and 1 shows a toast, so status 2 or 3 (a ticked
                // box) does nothing when clicked. For example, is_video == 3 shows a ticked box
                // and ignores taps.
                switch (is_video) {
                    case 0:
                    case 4:
                        start(VideoDynamicDelegate.newInstance("auth"));
                        break;
                    case 1:
                        toast("视频认证正在审核中");
                        break;
                }
                break;
            case R.id.idcard_layout:
                // For identity and the three gated types, 0 and 3 start the flow and 1 shows a
                // review toast. Status 2 and any unlisted value do nothing.
                switch (is_auth) {
                    case 0:
                    case 3:
                        start(SetIdCardVerifyDelegate.newInstance(""));
                        break;
                    case 1:
                        toast("身份认证正在审核中");
                        break;
                }
                break;
            case R.id.car_layout:
                switch (is_cart) {
                    case 0:
                    case 3:
                        // Identity verification (is_auth == 2) is the prerequisite, and the
                        // message passed here is shown in the dialog text.
                        if (is_auth == 2) {
                            start(new SetCarVertifyDelegate());
                        } else {
                            showShenFenRenZheng("请先身份认证\n审核通过后才可进行购车认证");
                        }
                        break;
                    case 1:
                        toast("车产认证正在审核中");
                        break;
                }
                break;
            case R.id.house_layout:
                switch (is_house) {
                    case 0:
                    case 3:
                        if (is_auth == 2) {
                            start(new SetHouseVertifyDelegate());
                        } else {
                            showShenFenRenZheng("请先身份认证\n审核通过后才可进行房产认证");
                        }
                        break;
                    case 1:
                        toast("房产认证正在审核中");
                        break;
                }
                break;

            case R.id.education_layout:
                switch (is_education) {
                    case 0:
                    case 3:
                        if (is_auth == 2) {
                            start(new SetEducationVertifyDelegate());
                        } else {
                            showShenFenRenZheng("请先身份认证\n审核通过后才可进行学历认证");
                        }
                        break;
                    case 1:
                        toast("学历认证正在审核中");
                        break;
                }
                break;
        }

    }

    /**
     * The dialog's confirm button opens identity verification with an empty argument and closes
     * the dialog. Cancel only closes it, and touching outside the dialog does not close it.
     */
    private void showShenFenRenZheng(final String msg) {
        new BaseDialogUtils(_mActivity, R.layout.layout_wei_ren_zheng) {
            @Override
            protected boolean convert(Holder holder) {
                View btnOk = holder.getView(R.id.tv_commit);
                View btnCancel = holder.getView(R.id.tv_cancel);
                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                // The illustration comes from a fixed local mipmap resource rather than from the
                // server.
                GlideApp.with(_mActivity).load(R.mipmap.img_wei_reng_zheng).into(iv_image);
                TextView content = (TextView) holder.getView(R.id.tv_tip_content);
                content.setText(msg);
                btnOk.setOnClickListener(view -> {
                    start(SetIdCardVerifyDelegate.newInstance(""));
                    dismiss();
                });
                btnCancel.setOnClickListener(view -> {
                    dismiss();
                });
                return false;
            }
        }.setCanceledOnTouchOutside(false);
    }
}
