/*
 * Shows another member's profile and lets the viewer like them, send an SMS, unlock chat, report
 * or block them, and see their verification details. onBindView registers with EventBus and starts
 * three requests: the profile (initData), the rose price list, and the rose balance toward this
 * member. onResume separately refreshes the viewer's own identity status into is_auth. The
 * asynchronous callbacks write shared fields such as bean, basic, isFriend, is_coin, showSms,
 * priceList and residueRoseNum, and later taps in onViewClicked read them, which is why most tap
 * paths first check bean for null. Taps either act on the spot or go through indexNotify,
 * checkChatNum or handlerVideo, and these end in dialogs, new screens, or a rose purchase through
 * FastPay whose outcome comes back through the IAlPayResultListener callbacks.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.common.widget.magicindicator.buildins.UIUtil;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.weigt.ExpandTextView;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.FixedImageBrowseIntent;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.BasicBean;
import com.renrivik.rerurneeapp.bean.FeedBackTypeDataBean;
import com.renrivik.rerurneeapp.bean.PayEvent;
import com.renrivik.rerurneeapp.bean.RecommendDetailsBean;
import com.renrivik.rerurneeapp.bean.SelectionBean;
import com.renrivik.rerurneeapp.bean.VipPriceDataBean;
import com.renrivik.rerurneeapp.delegates.lanucher.SetCarVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetHouseVertifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.SetIdCardVerifyDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.lanucher.views.LabelsView;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.message.ReportDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoPlayDelegate;
import com.renrivik.rerurneeapp.pay.FastPay;
import com.renrivik.rerurneeapp.pay.IAlPayResultListener;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;
import com.renrivik.rerurneeapp.views.AdjustByWidthImageView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IAlPayResultListener so that FastPay, created in buyRose with this instance, can
 * report the payment outcome and order details back to this screen.
 */
public class RecommendDetailsDelegate extends LeftDelegate implements IAlPayResultListener {

    @BindView(R.id.tv_uid)
    TextView tvUid;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_hot)
    ImageView ivHot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_avatar)
    AdjustByWidthImageView ivAvatar;
    @BindView(R.id.cb_idcard)
    TextView cbIdcard;
    @BindView(R.id.cb_video)
    TextView cbVideo;
    @BindView(R.id.cb_house)
    TextView cbHouse;
    @BindView(R.id.cb_car)
    TextView cbCar;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_marriage)
    TextView tvMarriage;
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;
    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_spouse_age)
    TextView tvSpouseAge;
    @BindView(R.id.tv_spouse_height)
    TextView tvSpouseHeight;
    @BindView(R.id.tv_spouse_weight)
    TextView tvSpouseWeight;
    @BindView(R.id.tv_spouse_location)
    TextView tvSpouseLocation;
    @BindView(R.id.tv_spouse_education)
    TextView tvSpouseEducation;
    @BindView(R.id.tv_spouse_income)
    TextView tvSpouseIncome;
    @BindView(R.id.tv_spouse_marriage)
    TextView tvSpouseMarriage;
    @BindView(R.id.btn_sms)
    LinearLayout btn_sms;

    @BindView(R.id.tv_auth_name)
    TextView tvAuthName;
    @BindView(R.id.tv_auth_card_num)
    TextView tvAuthCardNum;
    @BindView(R.id.tv_auth_card_time)
    TextView tvAuthCardTime;
    @BindView(R.id.layout_auth_card_info)
    RelativeLayout layoutAuthCardInfo;
    @BindView(R.id.tv_like)
    TextView likeTv;
    @BindView(R.id.lv_interest)
    LabelsView hobbyLabelsView;
    @BindView(R.id.layout_content)
    NestedScrollView scrollView;
    @BindView(R.id.etv_desc)
    TextView expandTextView;
    @BindView(R.id.etv_like_with)
    ExpandTextView expandTextViewWith;

    @BindView(R.id.layout_detail_interest)
    LinearLayout layoutInterest;
    @BindView(R.id.layout_detail_like_with)
    LinearLayout layoutLikeWith;
    /**
     * Starts as the "userid" argument and is replaced by basic.userid once the profile loads. It
     * is then sent as the target id by the like, unlock, rose-balance, report, SMS and payment
     * requests.
     */
    private String userid;
    private boolean bottomShow = true;
    /**
     * Holds the avatar URL first, then each non-empty photo thumbnail in server order. The same
     * list backs the strip adapter and the image browser, so a tapped position opens the browser
     * on that exact image.
     */
    private ArrayList<String> photoList = new ArrayList<>();

    /**
     * A value of 1 means chat with this member is already unlocked. It is set from is_friend in
     * the profile response and forced to 1 after a successful friend-unlock; any other value
     * counts as locked.
     */
    private int isFriend;
    /**
     * Coin flag compared only against "1" in setVipOrHot. It stays null until the profile arrives,
     * and TextUtils.equals treats null as not equal to "1".
     */
    private String is_coin;
    /**
     * Both stay null until the profile request succeeds with code 200, so tap handlers that read
     * them guard with null checks.
     */
    private BasicBean basic;
    private RecommendDetailsBean bean;

    @BindView(R.id.btn_like)
    LinearLayout btnLike;
    @BindView(R.id.btn_xingdong)
    Button btnXindong;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_hope)
    TextView tvHope;
    @BindView(R.id.tv_ip_location)
    TextView tv_ip_location;

    /**
     * True when the profile's is_sms is "0". It is cleared after a successful SMS send or a
     * "send_sms" EventBus string, and either change sends the bottom bar back to the like/unlock
     * choice.
     */
    private boolean showSms;

    /**
     * The member's video post. iv_play is made visible only when is_dynamic is 1, and its url and
     * dynaid are passed to VideoPlayDelegate.
     */
    private RecommendDetailsBean.Dynamic dynamic;
    /**
     * Reset to false whenever the message-tip, send-video or rose-buy dialog is dismissed.
     */
    private boolean isCalling;
    /**
     * Gate for indexNotify. It is cleared when a notify request starts and set again by that
     * request's success, failure and error callbacks, by checkChatNum's callbacks, by the
     * verification dialogs' buttons and by onSupportVisible. A second badge tap while a request is
     * in flight is therefore ignored.
     */
    private boolean isClick=true;
    /**
     * Built from province and address in initData. With both present it becomes
     * "province-address", so province A and address B give "A-B"; with only one present it is that
     * value alone.
     */
    String location;
    /**
     * The viewer's own identity-verification status from user/get-credit. Only "2" lets the house
     * and car badges go on to indexNotify, an empty value triggers another fetch, and any other
     * value shows the ID-verification prompt.
     */
    private String is_auth;
    /**
     * The viewer's remaining rose count toward this member, loaded by video-chat/get-rose-num and
     * shown in the rose purchase dialog.
     */
    private int residueRoseNum;

    /**
     * Tells indexNotify which check to run, and is stored as the tag of layoutAuthCardInfo so that
     * a second tap on the same badge hides the panel. SELECTION has no branch in indexNotify, so
     * passing it only sends the request.
     */
    public enum AuthType {
        CHAT, IDCARD, VIDEO, HOUSE, CAR, BASIC,SELECTION;
    }

    @Override
    public Object setLayout
            () {
        return R.layout.delegate_recommend_details;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        // Registered here and unregistered in onDestroyView, so PayEvent and String events reach
        // this instance only while its view exists.
        EventBus.getDefault().register(this);

        // setVipOrHot runs before the profile arrives, using the defaults showSms false, is_coin
        // null and isFriend 0. Traced through, that shows like and hides unlock and SMS until the
        // response calls it again with real values.
        initData();
        setVipOrHot();
        // Loads the price list and rose balance ahead of time, because showRoseBuyDialog reads
        // them synchronously when the unlock request answers 30301.
        initRoseProductInfo();

    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so that no event callback runs against views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reopens the indexNotify gate when this screen becomes visible again, for example when
        // returning from a verification screen started by one of its dialogs.
        isClick=true;
    }

    /**
     * Adds six report reasons to typeList, then posts user/touser_index for the member in the
     * "userid" argument. All profile binding happens inside the success callback, so the views
     * keep their layout defaults until the response arrives.
     */
    private void initData() {
        userid = getArguments().getString("userid");
        // Each reason's position in typeList is the index that showTypeList later passes to
        // ReportDelegate, so the order of these additions matters.
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao1)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao2)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao3)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao4)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao5)));
        typeList.add(new FeedBackTypeDataBean.FeedBackTypeBean(getString(R.string.jubao6)));
        RestClient.builder()
                .url("user/touser_index")
                .loader(_mActivity)
                .params("userid", userid)
                .success(responnse -> {
                    // The response can arrive after the view is gone. Returning here avoids
                    // touching views and string resources without a context.
                    if (getContext() == null || isDetached()) {
                        return;
                    }

                    // The parsed response is kept in the shared bean field, and later taps read
                    // this same snapshot. Only code "200" updates the page; any other code leaves
                    // every view as it was.
                    bean = new Gson().fromJson(responnse, RecommendDetailsBean.class);
                    if (bean.getCode().equals("200")) {

                        RecommendDetailsBean.DataBean data = bean.getData();
                        List<RecommendDetailsBean.DataBean.PhotoBean> photos = data.getPhoto();
                        photoList.clear();
                        // Putting the avatar first makes browser index 0 the avatar. Non-empty
                        // thumbnails follow in order, so photos with empty thumbs are skipped and
                        // later photos shift forward.
                        photoList.add(data.getBasic().getFace());
                        for (int i = 0; i < photos.size(); i++) {
                            if (!photos.get(i).getThumb().isEmpty()) {
                                photoList.add(photos.get(i).getThumb());
                            }
                        }
                        Glide.with(_mActivity).load(data.getBasic().getFace()).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into(ivAvatar);
                        // The unlock button shows the rose cost in parentheses, so rose_unlock_num
                        // 5 ends the label with "(5)".
                        btnXindong.setText("解锁聊天(" + data.rose_unlock_num + ")");
                        is_coin = bean.getData().is_coin;

                        // Builds a new adapter on the freshly filled photoList, so a repeated load
                        // replaces the strip rather than adding to it.
                        initPhotoList(photoList);
                        basic = data.getBasic();
                        // The server's id replaces the argument, and every later request uses it.
                        userid = basic.userid;
                        // An empty marry-time result hides the tvHope row entirely instead of
                        // showing an empty label.
                        String marryTime = UserProfileManager.getInstance().getMarryTime(String.valueOf(basic.getMarry_time()));
                        if (!TextUtils.isEmpty(marryTime)) {
                            tvHope.setText("期待结婚时间: " + marryTime);
                            tvHope.setVisibility(View.VISIBLE);
                        } else {
                            tvHope.setVisibility(View.GONE);
                        }
                        tvLikeNum.setText("" + basic.lovenum);
                        // The heart icon beside the love count reflects isLoved, the same flag
                        // that picks the like button icon below.
                        tvLikeNum.setCompoundDrawablesRelativeWithIntrinsicBounds(data.isLoved() ? R.mipmap.ic_heartbeat_num_checked : R.mipmap.ic_heartbeat_num, 0, 0, 0);
                        tvName.setText(basic.getUsername());
                        tvUid.setText("ID:" + basic.getUserid());
                        ivVip.setVisibility(basic.isVip() ? View.VISIBLE : View.GONE);
                        ivHot.setVisibility(data.getHot() == 1 ? View.VISIBLE : View.GONE);
                        isFriend = data.is_friend;
                        tvAge.setText(basic.getAge() + "岁");
                        // Sex 1 picks the male icon; any other value, 0 included, picks the female
                        // icon.
                        tvAge.setCompoundDrawablesRelativeWithIntrinsicBounds(basic.sex == 1 ? R.mipmap.ic_male : R.mipmap.ic_female, 0, 0, 0);
                        likeTv.setCompoundDrawablesWithIntrinsicBounds(data.isLoved() ? R.mipmap.ic_detail_like_selected : R.mipmap.ic_detail_like_normal, 0, 0, 0);
                        tvHeight.setText(basic.getHeight() + "cm");
                        // Income, education, zodiac and marital values are turned into display
                        // text by UserProfileManager. Each of the last three falls back to a fixed
                        // "not filled" text when the result is empty.
                        tvIncome.setText(UserProfileManager.getInstance().getDetailIncome(basic.getIncome(), false));
                        String education = UserProfileManager.getInstance().getEducation(basic.education, false);
                        if (!TextUtils.isEmpty(education)) {
                            tvEducation.setText(education);
                        } else {
                            tvEducation.setText("学历未填写");
                        }
                        String job = basic.getJob();
                        if (!TextUtils.isEmpty(job)) {
                            tvOccupation.setText(basic.getJob());
                        } else {
                            tvOccupation.setText("职业未填写");
                        }
                        String zodica = UserProfileManager.getInstance().getZodiac(basic.getConstell());
                        if (!TextUtils.isEmpty(zodica)) {
                            tvConstellation.setText(zodica);
                        } else {
                            tvConstellation.setText("星座未填写");
                        }
                        String marital = UserProfileManager.getInstance().getMarital(basic.getMarital());
                        if (!TextUtils.isEmpty(marital)) {
                            tvMarriage.setText(marital);
                        } else {
                            tvMarriage.setText("婚姻状况未填写");
                        }
                       // The location rule is traced on the location field. When neither part is
                       // present, location keeps whatever it held before, and the check below
                       // turns null into the empty string.
                       if (!TextUtils.isEmpty(basic.province) && !TextUtils.isEmpty(basic.getAddress())){
                            location = basic.province+"-"+basic.getAddress();
                        }else if (!TextUtils.isEmpty(basic.province)){
                            location = basic.province;
                        } else if (!TextUtils.isEmpty(basic.getAddress())){
                            location = basic.getAddress();
                        }

                        if (TextUtils.isEmpty(location)) {
                            location = "";
                        }
                        // An empty location shows the tell_you_later string instead of a blank
                        // row.
                        if (!TextUtils.isEmpty(location)) {
                            tvLocation.setText(location);
                        } else {
                            tvLocation.setText(R.string.tell_you_later);
                        }

                        if (!TextUtils.isEmpty(basic.getDescription())) {
                            expandTextView.setText(basic.getDescription());
                        } else {
                            expandTextView.setText(getString(R.string.ziwojieshaopulas));
                        }
                        // Each verification badge is selected when the member passed that check.
                        // The tap handlers re-apply the same flags so that a tap never leaves a
                        // badge toggled.
                        cbIdcard.setSelected(basic.isIdCardAuth());
                        cbVideo.setSelected(basic.isVideoAuth());
                        cbHouse.setSelected(basic.isHouseAuth());
                        cbCar.setSelected(basic.isCarAuth());

                        // Interest labels are hobby names followed by label contents. If both
                        // lists are empty, the whole interest section is hidden rather than
                        // showing an empty LabelsView.
                        ArrayList<String> labels=new ArrayList<>();
                        // The partner-preference rows are filled here, between the badges and the
                        // labels; a null selection leaves them as they are in the layout.
                        setSelectionLabels(data.getSelection());

                        for (int i = 0; i < basic.hobby.size(); i++) {
                            labels.add(basic.hobby.get(i).name);
                        }

                        for (int i = 0; i < basic.label.size(); i++) {
                            labels.add(basic.label.get(i).content);
                        }
                        if (labels.size()>0){
                            hobbyLabelsView.setLabels(labels);
                            hobbyLabelsView.setIndicator(true);
                        }else {
                            layoutInterest.setVisibility(View.GONE);
                        }
                        // The play overlay is only ever turned on here, so a member without a
                        // video post keeps the layout's default visibility.
                        dynamic = bean.getData().dynamic;
                        if (dynamic.is_dynamic == 1) {
                            ivPlay.setVisibility(View.VISIBLE);
                        }
                        // The SMS mode comes from the profile, and setVipOrHot then recomputes the
                        // bottom bar with the loaded is_coin, isFriend and showSms.
                        showSms = TextUtils.equals(bean.getData().getBasic().getIs_sms(), "0");
                        setVipOrHot();
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Fills the partner-preference rows from the member's selection and returns at once on null.
     * Any empty field shows tell_you_later. Education and income are converted with true as the
     * second argument, whereas the member's own fields pass false.
     */
    private void setSelectionLabels(SelectionBean selection) {
        if(selection==null){return;}
        if (!TextUtils.isEmpty(selection.age)) {
            // Units are appended to the raw server strings: age gets the age suffix, height "cm"
            // and weight "kg", with no parsing of the value.
            tvSpouseAge.setText(selection.age + "岁");
        } else {
            tvSpouseAge.setText(R.string.tell_you_later);
        }
        if (!TextUtils.isEmpty(selection.height)) {
            tvSpouseHeight.setText(selection.height + "cm");
        } else {
            tvSpouseHeight.setText(R.string.tell_you_later);
        }
        if (!TextUtils.isEmpty(selection.weight)) {
            tvSpouseWeight.setText(selection.weight + "kg");
        } else {
            tvSpouseWeight.setText(R.string.tell_you_later);
        }
        if (!TextUtils.isEmpty(selection.getCity())) {
            tvSpouseLocation.setText(selection.getCity());
        } else {
            tvSpouseLocation.setText(R.string.tell_you_later);
        }

        String education = UserProfileManager.getInstance().getEducation(selection.education, true);
        if (!TextUtils.isEmpty(education)) {
            tvSpouseEducation.setText(education);
        } else {
            tvSpouseEducation.setText(R.string.tell_you_later);
        }
        String income = UserProfileManager.getInstance().getDetailIncome(selection.income, true);
        if (!TextUtils.isEmpty(income)) {
            tvSpouseIncome.setText(income);
        } else {
            tvSpouseIncome.setText(R.string.tell_you_later);
        }
        String marital = UserProfileManager.getInstance().getMarital(selection.marital);
        if (!TextUtils.isEmpty(marital)) {
            tvSpouseMarriage.setText(marital);
        } else {
            tvSpouseMarriage.setText(R.string.tell_you_later);
        }


    }

    /**
     * Decides the bottom bar from showSms, is_coin and isFriend. The second block runs last, so it
     * sets btnLike's final state. Result: showSms shows only the SMS button. If isFriend is 1,
     * like is shown and unlock is hidden. If is_coin is "1" and isFriend is not 1, like is hidden
     * and unlock is shown. Otherwise like is shown and unlock is hidden.
     */
    private void setVipOrHot() {
        if (showSms) {
            btn_sms.setVisibility(View.VISIBLE);
            btnXindong.setVisibility(View.GONE);
            btnLike.setVisibility(View.GONE);
        } else {
            btn_sms.setVisibility(View.GONE);

            if (!TextUtils.equals(is_coin, "1")) {
                if (isFriend == 1) {
                    btnXindong.setVisibility(View.GONE);
                    btnLike.setVisibility(View.VISIBLE);
                } else {
                    btnLike.setVisibility(View.GONE);
                }
            } else {
                btnLike.setVisibility(View.GONE);
            }
            // This second block always runs after the first and sets both buttons again, so it
            // decides the final state. For example, is_coin "1" with isFriend 0 leaves unlock
            // visible and like gone, and isFriend 1 leaves like visible whatever is_coin holds.
            if (isFriend == 1) {
                btnXindong.setVisibility(View.GONE);
                btnLike.setVisibility(View.VISIBLE);

            } else {
                if (TextUtils.equals(is_coin, "1")) {
                    btnXindong.setVisibility(View.VISIBLE);
                    btnLike.setVisibility(View.GONE);
                } else if (!TextUtils.equals(is_coin, "1")) {
                    btnXindong.setVisibility(View.GONE);
                    btnLike.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaced on each initPhotoList call. It holds the same list object as photoList, so the
     * strip and the browser stay in step.
     */
    PhotoAdapter adapter;

    /**
     * Sets up a horizontal strip. A tap opens the image browser over the whole list, starting at
     * the tapped position.
     */
    private void initPhotoList(ArrayList<String> list) {
        adapter = new PhotoAdapter(R.layout.item_photo_item, list);
        photoRecycler.setAdapter(adapter);
        photoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            FixedImageBrowseIntent.showUrlImageBrowse(getProxyActivity(), list, position);
        });
    }

    /**
     * Packs userid, imCode and flag into the arguments bundle. Within this class only "userid" is
     * read back, in initData.
     */
    public static RecommendDetailsDelegate newInstance(String userid, String imCode, int flag) {
        Bundle args = new Bundle();
        args.putString("userid", userid);
        args.putString("imCode", imCode);
        args.putInt("flag", flag);
        RecommendDetailsDelegate fragment = new RecommendDetailsDelegate(
        );
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inner adapter that loads each URL into item_photo_iv. The same placeholder is used while
     * loading and on error.
     */
    public class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            Glide.with(mContext).load(item).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.item_photo_iv));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        get_credit();
    }

    /**
     * Posts user/get-credit. Only code "200" overwrites is_auth; any other response keeps the
     * previous value, which is null before the first success.
     */
    private void get_credit() {
        RestClient.builder()
                .url("user/get-credit")
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        is_auth = object.getJSONObject("data").getString("is_auth");
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * The "more" menu. Report closes it and opens the reason list, block sends the block request,
     * and tapping the backdrop (rl_content) or cancel simply closes it.
     */
    private void showPopBottom() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_report_indetails) {
            @Override
            protected boolean convert(Holder holder) {
                TextView cancelTv = holder.getView(R.id.tv_cancel);
                TextView reportTv = holder.getView(R.id.tv_report);
                TextView blackTv = holder.getView(R.id.tv_black);
                reportTv.setOnClickListener(v -> {
                    showTypeList();
                    dismiss();
                });
                blackTv.setOnClickListener(v -> {
                    blok();
                    dismiss();
                });
                holder.getView(R.id.rl_content).setOnClickListener(v -> {
                    dismiss();
                });
                cancelTv.setOnClickListener(v -> {
                    dismiss();
                });

                return false;
            }
        }.show();
    }

    /**
     * Builds one centered 50dp row per reason, adding a 1px gray divider before every row except
     * the first. Six reasons therefore give six rows and five dividers. Tapping row j starts
     * ReportDelegate with index j and the current userid.
     */
    private void showTypeList() {
        new BaseDialogUtils(_mActivity, R.layout.dialog_list_feedback_select) {
            @Override
            protected boolean convert(Holder holder) {
                LinearLayout feedbackLayout = holder.getView(R.id.feedback_list_layout);
                TextView cancelTv = holder.getView(R.id.m_cancle);
                if (typeList != null) {
                    int i = 0;
                    for (int j = 0; j < typeList.size(); j++) {
                        FeedBackTypeDataBean.FeedBackTypeBean feedTypeBean = typeList.get(j);

                        // The counter i counts rows already added, so the divider is skipped only
                        // for the first row.
                        if (i > 0) {
                            // 线
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            TextView textView = new TextView(_mActivity);
                            textView.setLayoutParams(lineParams);
                            textView.setBackgroundColor(Color.parseColor("#C4C4C4"));
                            feedbackLayout.addView(textView);
                        }
                        // item
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(_mActivity, 50));
                        TextView textView = new TextView(_mActivity);
                        textView.setLayoutParams(layoutParams);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(feedTypeBean.content);
                        // The tag stores the reason's type, but the click handler passes the list
                        // index finalJ, not this tag.
                        textView.setTag(feedTypeBean.type);
                        textView.setTextSize(17);
                        textView.setTextColor(Color.parseColor("#1782E7"));
                        int finalJ = j;
                        textView.setOnClickListener(view -> {
                            start(ReportDelegate.newInstance(finalJ, userid));
                            dismiss();
                        });
                        feedbackLayout.addView(textView);
                        i++;
                    }
                }
                cancelTv.setOnClickListener(v -> {
                    dismiss();
                });
                return false;
            }
        };
    }

    /**
     * Posts blocks-add with the member's im_name taken from the loaded profile, so the profile
     * must have loaded first. A toast shows the server message only on code "200".
     */
    private void blok() {
        RestClient
                .builder()
                .url("blocks/blocks-add")
                .params("im_name", bean.getData().getBasic().im_name)
                .success(responnse -> {
                    JSONObject object = JSON.parseObject(responnse);
                    if (object.getString("code").equals("200")) {
                        toast(object.getString("msg"));
                    }
                })
                .buildWithSig().post();

    }

    /**
     * Report reasons filled once in initData. showTypeList reads them in order, and the list index
     * becomes the report type index.
     */
    List<FeedBackTypeDataBean.FeedBackTypeBean> typeList = new ArrayList<>();

    /**
     * Single handler for every bound tap. When ClickUtil.check returns true for the view id, the
     * tap is dropped before any branch runs.
     */
    @OnClick({R.id.btn_chat, R.id.cb_idcard, R.id.cb_car,
            R.id.cb_video, R.id.cb_house, R.id.iv_back,
            R.id.iv_more, R.id.btn_like, R.id.btn_xingdong, R.id.iv_play,
            R.id.layout_base_info, R.id.layout_spouse_info, R.id.btn_sms})
    public void onViewClicked(View view) {
        if (ClickUtil.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
            case R.id.iv_play:
                // Uses the dynamic field filled by the profile. The play button is only made
                // visible when that post exists.
                start(VideoPlayDelegate.newInstance(userid, dynamic.url, dynamic.dynaid));
                break;
            case R.id.btn_sms:
                sendSms();
                break;
            case R.id.layout_base_info:
                // The base-info tap goes through indexNotify, which chooses between editing the
                // basic profile and the fill-in prompt.
                indexNotify(AuthType.BASIC);
                break;
            case R.id.layout_spouse_info:
                // Opens the preference editor with the member's loaded selection; before the
                // profile loads this tap does nothing.
                if (bean != null && bean.getData() != null)
                    start(EditSelectionMoreDelegate.newInstance(0, bean.getData().getSelection()));
                break;
            case R.id.btn_chat:
                if (bean != null && bean.getData() != null)
                    checkChatNum(bean.getData().getBasic().im_name);
                break;

            case R.id.btn_like:
                // Posts user/love for this member. On code 200 the like icon switches to selected
                // and the server message is shown; other codes change nothing.
                RestClient
                        .builder()
                        .url("user/love")
                        .params("to_userid", userid)
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String responnse) {
                                JSONObject object = JSONObject.parseObject(responnse);
                                int code = object.getInteger("code");
                                switch (code) {
                                    case 200:
                                        likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_detail_like_selected, 0, 0, 0);
                                        toast(object.getString("msg"));
                                        break;
                                }
                            }
                        })
                        .buildWithSig()
                        .post();
                break;
            case R.id.cb_idcard:
                // Re-applies the verified state to the badge. If the panel is already open for the
                // ID card, it is hidden; otherwise indexNotify checks the viewer's own status
                // before anything is shown.
                cbIdcard.setSelected(basic != null ? basic.isIdCardAuth() : false);

                if (layoutAuthCardInfo.getTag() == AuthType.IDCARD && layoutAuthCardInfo.getVisibility() == View.VISIBLE) {
                    layoutAuthCardInfo.setVisibility(View.GONE);
                } else {
                    indexNotify(AuthType.IDCARD);
                }
                break;

            case R.id.cb_house:
                cbHouse.setSelected(basic != null ? basic.isHouseAuth() : false);
                if (layoutAuthCardInfo.getTag() == AuthType.HOUSE && layoutAuthCardInfo.getVisibility() == View.VISIBLE) {
                    layoutAuthCardInfo.setVisibility(View.GONE);
                } else {
                    // House details need the viewer's own is_auth to be "2". An empty value only
                    // fetches is_auth again, so the viewer must tap again once it arrives; any
                    // other value shows the ID-verification prompt with a house-specific message.
                    if (!TextUtils.isEmpty(is_auth)&&"2".equals(is_auth)) {
                        indexNotify(AuthType.HOUSE);
                    }else if (TextUtils.isEmpty(is_auth)) {
                        get_credit();
                    }else {
                        showShenFenRenZheng("请先身份认证\n审核通过后才可进行房产认证");
                    }
                }
                break;
            case R.id.cb_video:
                // The video badge has no local toggle and always asks indexNotify.
                indexNotify(AuthType.VIDEO);
                break;
            case R.id.cb_car:
                cbCar.setSelected(basic != null ? basic.isCarAuth() : false);
                if (layoutAuthCardInfo.getTag() == AuthType.CAR && layoutAuthCardInfo.getVisibility() == View.VISIBLE) {
                    layoutAuthCardInfo.setVisibility(View.GONE);
                } else {
                    // Same gating as the house badge: is_auth "2" proceeds, empty re-fetches, and
                    // anything else prompts with the car-specific message.
                    if (!TextUtils.isEmpty(is_auth)&&"2".equals(is_auth)) {
                        indexNotify(AuthType.CAR);
                    }else if (TextUtils.isEmpty(is_auth)) {
                        get_credit();
                    }else {
                        showShenFenRenZheng("请先身份认证\n审核通过后才可进行车辆认证");
                    }
                }
                break;
            case R.id.btn_xingdong:
                // A member is treated as hot only when the loaded profile has hot equal to 1;
                // before loading it is false.
                boolean isHot = bean != null && bean.getData() != null && bean.getData().getHot() == 1;
                // Already unlocked: a single-button notice replaces the usual two buttons and
                // repeats no request.
                if (isFriend == 1)
                    new BaseDialogUtils(getProxyActivity(), R.layout.layout_tip) {
                        @Override
                        protected boolean convert(Holder holder) {
                            TextView tv_fine = holder.getView(R.id.tv_fine);
                            tv_fine.setVisibility(View.VISIBLE);
                            TextView tv_tip_content = holder.getView(R.id.tv_tip_content);
                            holder.getView(R.id.layout_buttons).setVisibility(View.GONE);
                            tv_tip_content.setText("已经解锁，请勿重复解锁");
                            tv_fine.setOnClickListener(v -> dismiss());
                            return false;
                        }
                    }.show();
                else {
                    // A hot member goes straight to the unlock request. Otherwise
                    // showSendVideoDialog gets code 1000; since its OK action is attached only for
                    // hot members, this dialog offers cancel alone.
                    if (isHot) {
                        handlerVideo();
                    } else {
                        showSendVideoDialog(1000);
                    }
                }
                break;
            case R.id.iv_more:
                showPopBottom();
                break;
        }
    }

    /**
     * Verification-required dialog showing the given message and an image. OK opens ID
     * verification with an empty argument, and tapping outside does not close it.
     */
    private void showShenFenRenZheng(String msg) {
        new BaseDialogUtils(_mActivity, R.layout.layout_wei_ren_zheng) {
            @Override
            protected boolean convert(Holder holder) {
                final View btnOk = holder.getView(R.id.tv_commit);
                final View btnCancel = holder.getView(R.id.tv_cancel);
                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                GlideApp.with(_mActivity).load(R.mipmap.img_wei_reng_zheng).into(iv_image);
                TextView content = (TextView) holder.getView(R.id.tv_tip_content);
                content.setText(msg);
                btnOk.setOnClickListener((View view) -> {
                    start(SetIdCardVerifyDelegate.newInstance(""));
                    dismiss();
                });
                btnCancel.setOnClickListener(view -> dismiss());

                return false;
            }

        }.setCanceledOnTouchOutside(false);
    }


    /**
     * Tip dialog whose OK runs the chat check for this member; closing it in any way clears
     * isCalling.
     */
    private void showMessageTipDialog(String msg) {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                final TextView btnOk = holder.getView(R.id.tv_commit);
                final TextView btnCancel = holder.getView(R.id.tv_cancel);
                TextView content = holder.getView(R.id.tv_tip_content);
                content.setText(msg);
                btnCancel.setText("取消");
                btnOk.setText("立即聊天");
                btnOk.setOnClickListener((View view) -> {
                    if (bean != null && bean.getData() != null) {
                        checkChatNum(bean.getData().getBasic().im_name);
                    }
                    dismiss();
                });
                btnCancel.setOnClickListener(view -> {
                    dismiss();
                });
                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
                isCalling = false;
            }
        };
    }

    /**
     * Any non-null PayEvent recomputes the bottom bar from the current isFriend, is_coin and
     * showSms without refetching the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(PayEvent event) {
        if (event != null) {
            setVipOrHot();
        }
    }

    /**
     * The string "send_sms", sent from elsewhere, leaves SMS mode here just as a successful local
     * send does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        if (TextUtils.equals("send_sms", action)) {
            showSms = false;
            setVipOrHot();
        }
    }

    /**
     * Shows the hot-member tip when the profile is hot. Code 10220 then opens the VIP price page
     * for the id saved by handlerVideo, and 10221 opens member selection. Any other code gets no
     * OK action.
     */
    private void showSendVideoDialog(final int code) {
        new BaseDialogUtils(_mActivity, R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                final TextView btnOk = holder.getView(R.id.tv_commit);
                final TextView btnCancel = holder.getView(R.id.tv_cancel);
                TextView content = holder.getView(R.id.tv_tip_content);
                if (bean != null && bean.getData() != null && bean.getData().getHot() == 1) {
                    content.setText(R.string.hot_tip);
                    btnOk.setText(R.string.lijijiesuo);
                    btnOk.setOnClickListener((View view) -> {
                        dismiss();
                        if (code == 10220) {
                            // Reads back the id that handlerVideo stored under "handler_user_id"
                            // before it sent the unlock request.
                            start(SelectVipPriceDelegate.newInstances(LeftPreference.getCustomAppProfile("handler_user_id")));
                        } else if (code == 10221) {
                            LeftDelegate leftDelegate = SelectMemberDelegate.createVipOrMember(null);
                            start(leftDelegate);
                        }
                    });
                }
                btnCancel.setText("取消");
                btnCancel.setOnClickListener(view -> {
                    dismiss();
                });
                return false;
            }

            @Override
            public void dismiss() {
                super.dismiss();
                isCalling = false;
            }
        };
    }

    /**
     * Set from vip/gift-price on code "200". showRoseBuyDialog reads indexes 0 to 5, so it expects
     * at least six tiers in server order.
     */
    private List<VipPriceDataBean.VipPriceBean> priceList;

    /**
     * Two independent requests: the rose product prices, and the viewer's rose balance toward this
     * member. Neither depends on the profile response.
     */
    private void initRoseProductInfo() {
        RestClient
                .builder()
                .url("vip/gift-price")
                .success(responnse -> {
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject != null) {
                        // A detached fragment skips parsing and state updates. A non-200 code
                        // shows the server message instead of replacing priceList.
                        if (isDetached()) {
                            return;
                        }
                        VipPriceDataBean vipPriceDataBean = new Gson().fromJson(responnse, VipPriceDataBean.class);
                        if (TextUtils.equals(vipPriceDataBean.code, "200")) {
                            priceList = vipPriceDataBean.data;
                        } else {
                            toast(vipPriceDataBean.msg);
                        }
                    }
                })
                .buildWithSig()
                .post();


        // Runs while the profile request is still pending, so touserid is the id from the
        // arguments rather than the server's basic.userid.
        RestClient.builder().url("video-chat/get-rose-num").params("touserid", userid).success(responnse -> {
            if (isDetached()) {
                return;
            }
            JSONObject jsonObject = JSONObject.parseObject(responnse);
            if (jsonObject.getString("code").equals("200")) {
                residueRoseNum = jsonObject.getJSONObject("data").getInteger("rose_num");
            }
        }).buildWithSig().post();

    }

    /**
     * Stores the target id in preferences first, so the VIP page opened from a later 10220 dialog
     * can read it back. It then posts coin/friend-unlock with type "1" and branches on the integer
     * code.
     */
    private void handlerVideo() {
        LeftPreference.addCustomAppProfile("handler_user_id", String.valueOf(userid));
        RestClient
                .builder()
                .url("coin/friend-unlock")
                .params("touserid", userid)
                .params("type", "1")
                .success(responnse -> {

                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject != null) {
                        int code = jsonObject.getInteger("code");
                        switch (code) {
                            case 200:
                                // On success the member counts as unlocked at once: the label
                                // changes, the chat check runs, and the bottom bar is recomputed
                                // to show like instead of unlock.
                                isFriend = 1;
                                btnXindong.setText("已解锁聊天");
                                if (bean != null && bean.getData() != null) {
                                    checkChatNum(bean.getData().getBasic().im_name);
                                }
                                setVipOrHot();
                                break;
                            // Codes 10220 and 10221 open the hot-member tip with the matching
                            // follow-up screen.
                            case 10220:
                                showSendVideoDialog(10220);
                                break;
                            case 10221:
                                showSendVideoDialog(10221);
                                break;
                            // Code 30301 opens the rose purchase dialog, which relies on priceList
                            // and residueRoseNum loaded at bind time.
                            case 30301:
                                showRoseBuyDialog();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    /**
     * Payment request inputs. buyRose fills name, price and product id from the chosen tier, and
     * the pay dialog sets payType, starting at "alipay".
     */
    private String dialogName, dialogPrice, payType = "", payid = "";

    /**
     * Fills six tiers from priceList with price and rose count; tiers 4 to 6 also show a discount
     * text. Tapping a tier unchecks all six boxes, checks that one and stores its price bean in
     * selectProduct, so exactly one box stays checked. Buying hands off to buyRose.
     */
    private void showRoseBuyDialog() {
        new BaseDialogUtils(_mActivity, R.layout.layout_rose_but_dialog) {
            @Override
            protected boolean convert(Holder holder) {
                CheckBox cbProduct1 = (CheckBox) holder.getView(R.id.cb_rose_price1);
                CheckBox cbProduct2 = (CheckBox) holder.getView(R.id.cb_rose_price2);
                CheckBox cbProduct3 = (CheckBox) holder.getView(R.id.cb_rose_price3);
                CheckBox cbProduct4 = (CheckBox) holder.getView(R.id.cb_rose_price4);
                CheckBox cbProduct5 = (CheckBox) holder.getView(R.id.cb_rose_price5);
                CheckBox cbProduct6 = (CheckBox) holder.getView(R.id.cb_rose_price6);

                TextView tvPrice1 = holder.getView(R.id.tv_rose_price1);
                TextView tvPrice2 = holder.getView(R.id.tv_rose_price2);
                TextView tvPrice3 = holder.getView(R.id.tv_rose_price3);
                TextView tvPrice4 = holder.getView(R.id.tv_rose_price4);
                TextView tvPrice5 = holder.getView(R.id.tv_rose_price5);
                TextView tvPrice6 = holder.getView(R.id.tv_rose_price6);
                TextView tvNum1 = holder.getView(R.id.tv_rose_num1);
                TextView tvNum2 = holder.getView(R.id.tv_rose_num2);
                TextView tvNum3 = holder.getView(R.id.tv_rose_num3);
                TextView tvNum4 = holder.getView(R.id.tv_rose_num4);
                TextView tvNum5 = holder.getView(R.id.tv_rose_num5);
                TextView tvNum6 = holder.getView(R.id.tv_rose_num6);
                TextView tvDiscountNum4 = holder.getView(R.id.tv_rose_discount_num4);
                TextView tvDiscountNum5 = holder.getView(R.id.tv_rose_discount_num5);
                TextView tvDiscountNum6 = holder.getView(R.id.tv_rose_discount_num6);
                TextView tvRoseNum = holder.getView(R.id.tv_rose_num);
                tvRoseNum.setText("玫瑰余额：" + residueRoseNum);

                VipPriceDataBean.VipPriceBean price1 = priceList.get(0);
                VipPriceDataBean.VipPriceBean price2 = priceList.get(1);
                VipPriceDataBean.VipPriceBean price3 = priceList.get(2);
                VipPriceDataBean.VipPriceBean price4 = priceList.get(3);
                VipPriceDataBean.VipPriceBean price5 = priceList.get(4);
                VipPriceDataBean.VipPriceBean price6 = priceList.get(5);
                tvPrice1.setText(price1.actual_sum + "元");
                tvNum1.setText(price1.duration + "朵玫瑰花");
                tvPrice2.setText(price2.actual_sum + "元");
                tvNum2.setText(price2.duration + "朵玫瑰花");
                tvPrice3.setText(price3.actual_sum + "元");
                tvNum3.setText(price3.duration + "朵玫瑰花");
                tvPrice4.setText(price4.actual_sum + "元");
                tvNum4.setText(price4.duration + "朵玫瑰花");
                tvDiscountNum4.setText(price4.discount);
                tvPrice5.setText(price5.actual_sum + "元");
                tvNum5.setText(price5.duration + "朵玫瑰花");
                tvDiscountNum5.setText(price5.discount);
                tvPrice6.setText(price6.actual_sum + "元");
                tvNum6.setText(price6.duration + "朵玫瑰花");
                tvDiscountNum6.setText(price6.discount);

                holder.getView(R.id.iv_close).setOnClickListener(v -> {
                    dismiss();
                });
                holder.getView(R.id.layout_rose_price1).setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct1.setChecked(true);
                    selectProduct = price1;
                });

                holder.getView(R.id.layout_rose_price2).setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct2.setChecked(true);
                    selectProduct = price2;
                });
                holder.getView(R.id.layout_rose_price3).setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct3.setChecked(true);
                    selectProduct = price3;
                });
                holder.getView(R.id.layout_rose_price4).setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct4.setChecked(true);
                    selectProduct = price4;
                });
                holder.getView(R.id.layout_rose_price5).setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct5.setChecked(true);
                    selectProduct = price5;
                });
                holder.getView(R.id.layout_rose_price6).setOnClickListener(v -> {
                    setUncheck(cbProduct1, cbProduct2, cbProduct3, cbProduct4, cbProduct5, cbProduct6);
                    cbProduct6.setChecked(true);
                    selectProduct = price6;
                });
                // Simulates a tap on tier 2, so the dialog opens with priceList[1] checked and
                // already stored in selectProduct.
                holder.getView(R.id.layout_rose_price2).performClick();
                holder.getView(R.id.btn_buy).setOnClickListener(v -> {
                    buyRose();
                    dismiss();
                });
                return false;
            }

            private void setUncheck(CheckBox cbProduct1, CheckBox cbProduct2, CheckBox cbProduct3, CheckBox cbProduct4, CheckBox cbProduct5, CheckBox cbProduct6) {
                cbProduct1.setChecked(false);
                cbProduct2.setChecked(false);
                cbProduct3.setChecked(false);
                cbProduct4.setChecked(false);
                cbProduct5.setChecked(false);
                cbProduct6.setChecked(false);
            }

            @Override
            public void dismiss() {
                super.dismiss();
                isCalling = false;
            }
        };
    }

    /**
     * The tier last chosen in the rose dialog. It is kept across dialogs and read by buyRose.
     */
    VipPriceDataBean.VipPriceBean selectProduct = null;

    /**
     * Returns at once when no tier was chosen. Otherwise it copies the tier's price, product id
     * and rose count into the payment fields and opens the pay dialog.
     */
    private void buyRose() {
        if (selectProduct == null) {
            return;
        }
        dialogPrice = selectProduct.actual_sum;
        payid = selectProduct.product_id;
        dialogName = selectProduct.duration + "朵玫瑰花";
        new BaseDialogUtils(_mActivity, R.layout.dialog_pay) {
            @Override
            protected boolean convert(Holder holder) {
                // Alipay starts checked and payType starts as "alipay". Each checkbox's tap
                // unchecks the other and sets the matching payType, so the last tapped method
                // wins.
                CheckBox zhifubao = (CheckBox) holder.getView(R.id.cheke_zhifubao);
                zhifubao.setChecked(true);
                payType = "alipay";
                CheckBox weichat = (CheckBox) holder.getView(R.id.cheke_weichat);
                TextView hejijine = (TextView) holder.getView(R.id.hejijinge);
                hejijine.setText("支付金额：" + dialogPrice + "元");
                Button pay = (Button) holder.getView(R.id.commit_pay);
                ImageView close = (ImageView) holder.getView(R.id.close_iv);
                close.setOnClickListener(v -> {
                    dismiss();
                });
                zhifubao.setOnClickListener(v -> {
                    weichat.setChecked(false);
                    payType = "alipay";
                });
                weichat.setOnClickListener(v -> {
                    zhifubao.setChecked(false);
                    payType = "weixin";
                });
                pay.setOnClickListener(v -> {
                    // FastPay reports back through this instance's IAlPayResultListener methods.
                    // The request carries userid, the rose-count name, price, method, product id
                    // and the fixed "4".
                    FastPay.create(RecommendDetailsDelegate.this)
                            .setPayResultListener(RecommendDetailsDelegate.this)
                            .PayRequest(userid, dialogName, dialogPrice, payType, payid, "4");
                    dismiss();
                });

                return false;
            }
        };

    }

    /**
     * Does nothing while isClick is false. Otherwise it posts index/notify and, on code "200",
     * acts by type. Each verification type compares the viewer's own status field to "2": a match
     * shows the member's details in the shared panel, anything else shows the matching
     * verification prompt. Every outcome, failure and error included, sets isClick back to true.
     */
    private void indexNotify(AuthType type) {
        if (isClick) {
            isClick = false;
            RestClient.builder()
                    .url("index/notify")
                    .params("__uuid", GenderUtils.getUniqueID())
                    .success(responnse -> {
                        isClick = true;
                        JSONObject object = JSONObject.parseObject(responnse);
                        if (object.getString("code").equals("200")) {
                            // isClick was already reset above, so returning early before the
                            // profile exists does not lock the gate.
                            if (bean == null || bean.getData() == null) return;
                            if (type == AuthType.CHAT) {
                                String isface = bean.getData().getBasic().is_face;
                                String imName = bean.getData().getBasic().im_name;

                                // is_face "1" opens chat directly when im_name is set, "2" shows
                                // the avatar-upload warning, and any other value falls back to
                                // checkChatNum. Both sides of the | are plain booleans, so it
                                // behaves like ||.
                                if (TextUtils.equals(isface, "1") | TextUtils.equals(isface, "2")) {
                                    if (TextUtils.equals(isface, "1")) {
                                        if (!TextUtils.isEmpty(imName)) {
                                            String is_chated = object.getJSONObject("data").getString("is_chated");
                                            // The first-chat flag is true when the notify response
                                            // reports is_chated "0".
                                            start(ChatFragment.newInstance(imName, TextUtils.equals(is_chated, "0")));
                                        }
                                    } else {
                                        new BaseDialogUtils(getProxyActivity(), R.layout.dialog_warning) {
                                            @Override
                                            protected boolean convert(Holder holder) {
                                                TextView shenji = holder.getView(R.id.btn_ok);
                                                shenji.setText("去上传头像");
                                                TextView tv_conter = holder.getView(R.id.tv_conter);
                                                tv_conter.setText("您的头像状态异常，上传正常的照片后即可正常使用");
                                                shenji.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        start(new EditMainFragment());
                                                        dismiss();
                                                    }
                                                });

                                                return false;
                                            }
                                        };
                                    }
                                } else {
                                    checkChatNum(imName);
                                }
                            } else if (type == AuthType.IDCARD) {
                                // is_auth, is_video, is_house and is_cart in the notify data are
                                // the viewer's own statuses; only "2" lets the member's matching
                                // details show.
                                String isAuth = object.getJSONObject("data").getString("is_auth");
                                if (!isAuth.equals("2")) {
                                    showIDCertification("");
                                } else {
                                    showAuthInfo(type, bean);
                                }
                            } else if (type == AuthType.VIDEO) {
                                String isVideo = object.getJSONObject("data").getString("is_video");
                                if (!isVideo.equals("2")) {
                                    showVideoCertification();
                                } else {
                                    showAuthInfo(type, bean);
                                }
                            } else if (type == AuthType.HOUSE) {
                                String isHouse = object.getJSONObject("data").getString("is_house");
                                if (!isHouse.equals("2")) {
                                    showHouseCertification();
                                } else {
                                    showAuthInfo(type, bean);
                                }
                            } else if (type == AuthType.CAR) {
                                String isCar = object.getJSONObject("data").getString("is_cart");
                                if (!isCar.equals("2")) {
                                    showCarCertification();
                                } else {
                                    showAuthInfo(type, bean);
                                }
                            } else if (type == AuthType.BASIC) {
                                // is_improve "1" opens the basic-info editor with the member's
                                // loaded basic data; any other value shows the fill-in prompt.
                                String isImprove = object.getJSONObject("data").getString("is_improve");
                                if (TextUtils.equals(isImprove, "1")) {
                                    if (bean != null && bean.getData() != null) {
                                        start(EditBasicMoreDelegate.newInstance(0, bean.getData().getBasic()));
                                    }
                                } else {
                                    showWSZLDialog();
                                }
                            }
                        }
                    })
                    .failure(() -> {
                        isClick = true;
                    })
                    .error((code, msg) -> {
                        isClick = true;
                    })
                    .buildWithSig()
                    .post();
        }
    }

    /**
     * Posts chat/judge for the member's im_name. Code "200" or "20200" opens ChatFragment with a
     * first-chat flag that is true when is_chated is "0". Missing data returns without opening
     * anything. A failure shows a network-error toast, and every callback sets isClick back to
     * true.
     */
    private void checkChatNum(String imName) {
        RestClient.builder()
                .url("chat/judge")
                .params("im_name", imName)
                .params("type", "1")
                .success(responnse -> {
                    isClick = true;
                    JSONObject object = JSONObject.parseObject(responnse);
                    String code = object.getString("code");
                    if ("200".equalsIgnoreCase(code) || "20200".equalsIgnoreCase(code)) {
                        JSONObject data = object.getJSONObject("data");
                        if (data == null) return;
                        String is_chated = data.getString("is_chated");
                        start(ChatFragment.newInstance(imName, "0".equalsIgnoreCase(is_chated)));
                    }
                })
                .failure(() -> {
                    isClick = true;
                    toast("网络错误");
                })
                .error((code, msg) -> {
                    isClick = true;
                })
                .buildWithSig()
                .post();
    }

    /**
     * Profile-completion prompt. The confirm button opens EditMainFragment, and both buttons close
     * the dialog.
     */
    private void showWSZLDialog() {
        new BaseDialogUtils(getProxyActivity(), R.layout.layout_tip) {
            @Override
            protected boolean convert(Holder holder) {
                TextView tvCancel = holder.getView(R.id.tv_cancel);
                TextView tvCommit = holder.getView(R.id.tv_commit);
                TextView tvTipContent = holder.getView(R.id.tv_tip_content);
                tvCancel.setText("下次再说");
                tvCommit.setText("完善资料");
                tvTipContent.setText("完善资料，为您匹配更多优质异性");
                tvCommit.setOnClickListener((View v) -> {
                    start(new EditMainFragment());
                    dismiss();
                });
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });
                return false;
            }
        };
    }

    /**
     * Fills the single shared detail panel for ID card, house or car from the matching block of
     * the profile and tags it with the type, so the next tap on that badge hides it. VIDEO changes
     * nothing, and a null block leaves the panel as it was.
     */
    private void showAuthInfo(AuthType type, RecommendDetailsBean bean) {
        if (bean == null || bean.getData() == null) return;
        if (type == AuthType.IDCARD) {
            RecommendDetailsBean.DataBean.AuthBean auth = bean.getData().auth;
            if (auth != null) {

                tvAuthName.setText("身份认证");
                layoutAuthCardInfo.setTag(type);
                layoutAuthCardInfo.setVisibility(View.VISIBLE);
                tvAuthCardNum.setText(auth.auth_num);
                tvAuthCardTime.setText(auth.edittime);
            }
        } else if (type == AuthType.VIDEO) {

        } else if (type == AuthType.HOUSE) {
            RecommendDetailsBean.DataBean.HouseBean house = bean.getData().house;
            if (house != null) {
                layoutAuthCardInfo.setTag(type);
                tvAuthName.setText("房产认证");
                layoutAuthCardInfo.setVisibility(View.VISIBLE);
                tvAuthCardNum.setText(house.house_info);
                tvAuthCardTime.setText(house.edittime);
            }
        } else if (type == AuthType.CAR) {
            RecommendDetailsBean.DataBean.CarBean car = bean.getData().cart;
            if (car != null) {
                layoutAuthCardInfo.setTag(type);
                tvAuthName.setText("车辆认证");
                layoutAuthCardInfo.setVisibility(View.VISIBLE);
                tvAuthCardNum.setText(car.cart_info);
                tvAuthCardTime.setText(car.edittime);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }


    /**
     * An empty message falls back to the default ID-verification text; the prompt itself comes
     * from showShenFenRenZheng.
     */
    private void showIDCertification(String msg) {
        showShenFenRenZheng(TextUtils.isEmpty(msg) ? "您还没有进行身份证，认证后即可查看异性认证信息" : msg);
    }

    /**
     * Both buttons set isClick back to true; OK also opens VideoDynamicDelegate with "auth".
     * Tapping outside does not close it.
     */
    private void showVideoCertification() {
        final BaseDialogUtils dialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_renzheng) {
            @Override
            protected boolean convert(Holder holder) {
                TextView title = holder.getView(R.id.tv_title);
                title.setText("您还没有进视频认证，认证后即可查看异性认证信息");
                TextView cancel = holder.getView(R.id.btn_cancel);
                TextView renzhen = holder.getView(R.id.btn_ok);
                cancel.setOnClickListener(view -> {
                    isClick = true;
                    dismiss();
                });
                renzhen.setOnClickListener(view -> {
                    start(VideoDynamicDelegate.newInstance("auth"));
                    dismiss();
                    isClick = true;
                });
                return false;
            }
        };
        dialogUtils.setCanceledOnTouchOutside(false);
    }

    /**
     * Same shape as the video prompt, but OK opens SetHouseVertifyDelegate.
     */
    private void showHouseCertification() {
        final BaseDialogUtils dialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_renzheng) {
            @Override
            protected boolean convert(Holder holder) {
                TextView title = holder.getView(R.id.tv_title);
                title.setText("您还没有进购房认证，认证后即可查看异性认证信息");
                TextView cancel = holder.getView(R.id.btn_cancel);
                TextView renzhen = holder.getView(R.id.btn_ok);
                cancel.setOnClickListener(view -> {
                    isClick = true;
                    dismiss();
                });
                renzhen.setOnClickListener(view -> {
                    start(new SetHouseVertifyDelegate());
                    dismiss();
                    isClick = true;
                });
                return false;
            }
        };
        dialogUtils.setCanceledOnTouchOutside(false);
    }

    /**
     * Same shape as the video prompt, but OK opens SetCarVertifyDelegate.
     */
    private void showCarCertification() {
        final  BaseDialogUtils dialogUtils = new BaseDialogUtils(_mActivity, R.layout.dialog_renzheng) {
            @Override
            protected boolean convert(Holder holder) {
                TextView title = holder.getView(R.id.tv_title);
                title.setText("您还没有进行购车认证，认证后即可查看异性认证信息");
                TextView cancel = holder.getView(R.id.btn_cancel);
                TextView renzhen = holder.getView(R.id.btn_ok);
                cancel.setOnClickListener(v -> {
                    isClick = true;
                    dismiss();
                });
                renzhen.setOnClickListener(v -> {
                    start(new SetCarVertifyDelegate());
                    dismiss();
                    isClick = true;
                });
                return false;
            }
        };
        dialogUtils.setCanceledOnTouchOutside(false);
    }

    /**
     * Order details from the most recent onPayOrder, kept for the analytics event sent after a
     * successful payment. They stay empty strings if no order was reported.
     */
    private String item = "";
    private String orderId = "";
    private String amount = "";

    /**
     * Sends the "__finish_payment" analytics event with the viewer id and the stored order id,
     * item and amount, so its values come from the latest onPayOrder call.
     */
    private void UMPayStastus() {
        Map<String, String> successPayMap = new HashMap<String, String>();
        successPayMap.put("userid", USER_ID);
        successPayMap.put("orderid", orderId);
        successPayMap.put("item", item);
        successPayMap.put("amount", amount);
        MobclickAgent.onEvent(_mActivity, "__finish_payment", successPayMap);
    }

    /**
     * Records the analytics event, hides the unlock button, and shows the success toast inside the
     * getCanShowFanZha callback.
     */
    @Override
    public void onPaySuccess() {
        UMPayStastus();
        btnXindong.setVisibility(View.GONE);
        getCanShowFanZha(() -> {
            toast(R.string.zhifuchenggon);
        });
    }

    @Override
    public void onPaying() {
        toast(R.string.zhifuing);
    }

    @Override
    public void onPayFail() {
        toast(R.string.zhifushibai);
    }

    @Override
    public void onPayCancel() {
        toast(R.string.zhifuquxiao);
    }

    @Override
    public void onPayConnectError() {
        toast(R.string.zhifulianjieshibai);
    }

    /**
     * Stores the order details for UMPayStastus and does nothing else.
     */
    @Override
    public void onPayOrder(String item, String orderId, String amount) {
        this.item = item;
        this.orderId = orderId;
        this.amount = amount;
    }

    /**
     * Logs the tap event, then posts activity/send-love-sms for this member and logs again in the
     * success callback before checking the code. Code "200" shows a toast and leaves SMS mode.
     * Code "21002" opens SmsActivityDetailDelegate with the raw response, and any other code does
     * nothing.
     */
    private void sendSms() {
        sendMobclick("wj_love_detail_love_send_click");
        RestClient
                .builder()
                .url("activity/send-love-sms")
                .params("touserid", userid)
                .success(responnse -> {
                    sendMobclick("wj_love_send_success_click");
                    String code = JSONObject.parseObject(responnse).getString("code");
                    if (TextUtils.equals(code, "200")) {
                        toast("发送成功");
                        showSms = false;
                        setVipOrHot();
                    } else if (TextUtils.equals(code, "21002")) {
                        getProxyActivity().start(SmsActivityDetailDelegate.newInstance(responnse));
                    }
                })
                .buildWithSig()
                .post();
    }
}
