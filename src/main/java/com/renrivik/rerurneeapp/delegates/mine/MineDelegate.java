/*
 * Shows the signed-in user's own page. It posts to my/user_index, turns the JSON data block into a
 * MineBean, and paints the avatar, review badge, member icon, usage counters, verification count
 * and credit icon from it. The request runs when the view is bound and again each time the page
 * becomes visible. A WeChat pay callback registered on each visit triggers one more refresh. The
 * last parsed bean is the only state shared by the network callback, setViewData and the click
 * handler, which opens sub-pages through the parent delegate and picks the member purchase page
 * from the bean.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.utils.BaseDialogUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.callback.CallbackManager;
import com.renrivik.jo3.core.util.callback.CallbackType;
import com.renrivik.jo3.core.util.callback.IGlobalCallback;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MineBean;
import com.renrivik.rerurneeapp.delegates.WebDelegate;
import com.renrivik.rerurneeapp.delegates.home.UploadWeChatDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.UserProfileManager;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.main.VipRightsDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FeedbackListDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SetAuthDelegate;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的页面
 */

public class MineDelegate extends LeftDelegate {
    @BindView(R.id.iv_photo)
    CircleImageView ivPhoto;  //头像
    @BindView(R.id.iv_credit)
    ImageView ivCredit;      // 信用图标
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.tv_chat_progress)
    TextView tvChatProgress; // 聊天进度
    @BindView(R.id.tv_download_progress)
    TextView tvDownloadProgress; // 下载进度
    @BindView(R.id.tv_friend_progress)
    TextView tvFriendProgress;   // 认证进度
    @BindView(R.id.tv_xiangce)
    TextView tvXiangce;
    @BindView(R.id.tv_shenfen)
    TextView tvShenfen;
    @BindView(R.id.tv_upload_wx)
    TextView tvUploadWx;
    @BindView(R.id.tv_security_center)
    TextView tvSecurityCenter;
    @BindView(R.id.tv_ziliaobianji)
    TextView tvZiliaobianji;
    @BindView(R.id.tv_code_exchange)
    TextView tvCodeExchange;
    @BindView(R.id.tv_yijianfankui)
    TextView tvYijianfankui;
    @BindView(R.id.tv_setiing)
    TextView tvSetting;
    @BindView(R.id.tv_member_rights)
    TextView tvMemberRights;
    @BindView(R.id.tv_name)
    TextView tvUsername;    //  用户名
    @BindView(R.id.tv_userid)
    TextView tvUserid;      // 用户id
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_vipendeime)
    TextView endTime;
    @BindView(R.id.tv_vip_opened)
    TextView vip_opend;
    @BindView(R.id.tv_click_vip_open)
    TextView tvClickVip; // 开通/续费会员提示
    @BindView(R.id.tv_status)
    TextView photo_status; // 头像审核状态
    @BindView(R.id.layout_friend_num)
    LinearLayout layoutfriendnum;
    private String ImagPath;
    private BaseDialogUtils baseDialogUtils;
    /**
     * Holds the latest profile from a response whose code is "200". It stays null until the first
     * such response, and a failed or non-200 call leaves the previous value and the views
     * unchanged.
     */
    private MineBean mineBean;
    ProgressBar progressBar;

    /**
     * Runs every time this page comes back into view, so counters and membership refresh after
     * returning from purchase or editing pages.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initData();
        // 监测充值回调;
        CallbackManager.getInstance().addCallback(CallbackType.ALPAY_SUCCESS, new IGlobalCallback<String>() {
            @Override
            public void executeCallback(@Nullable String args) {


            }
        });


        // Registered again on each visit. A WeChat payment callback carrying "1" reloads the
        // profile, so the new membership shows without leaving the page.
        CallbackManager.getInstance().addCallback(CallbackType.WXPAY_SUCCESS, new IGlobalCallback<String>() {
            @Override
            public void executeCallback(@Nullable String args) {
                if (args.equals("1")) {
                    initData();
                }

            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_mine;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Loads once the bound views exist, since setViewData writes straight into them.
        initData();
    }


    private void initData() {
        // Asynchronous post with a loader bound to the current context. The success, failure and
        // error callbacks are the only paths back, and only success touches the page.
        RestClient.builder()
                .url("my/user_index")
                .loader(getContext())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("个人中心", response);
                        // The envelope is read with fastjson to check code. The data object is
                        // then written back to a string and parsed by Gson into MineBean, so
                        // MineBean's fields are filled by Gson's name mapping.
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Any other code is ignored without a toast or a view change.
                        if (jsonObject.getString("code").equals("200")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            Gson gson = new Gson();
                            mineBean = gson.fromJson(jsonObject.toString(), MineBean.class);
                            setViewData();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        toast("网络错误");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error callbacks carry a status code and message and are only logged,
                        // while transport failures show a toast.
                        Log.e("onError: ", code + msg);
                    }
                })
                .buildWithSig()
                .post();
    }

    private void setViewData() {
        // The response can arrive after the user has left. Painting stops when the fragment is
        // detached, its activity is gone or finishing, or no bean has been parsed yet.
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || mineBean == null) {
            return;
        }
        Glide.with(getActivity()).load(mineBean.face).into(ivPhoto);//头像
        // is_face picks the avatar badge: 0 shows the pending image, 1 or 2 hide the badge, and 3
        // shows the rejected image. Any other value leaves the badge as it was.
        if (mineBean.is_face == 0) {  // 0 审核中, 1/2 通过, 3 审核不通过
            photo_status.setBackgroundResource(R.drawable.ic_mine_shz);
            photo_status.setVisibility(View.VISIBLE);
        } else if (mineBean.is_face == 1 || mineBean.is_face == 2) {
            photo_status.setVisibility(View.GONE);
            // Only an approved avatar URL is stored under "face" in LeftPreference, so pending or
            // rejected uploads never replace the saved one.
            LeftPreference.addCustomAppProfile("face", mineBean.face);
        } else if (mineBean.is_face == 3) {
            photo_status.setBackgroundResource(R.drawable.ic_mine_wtg);
            photo_status.setVisibility(View.VISIBLE);
        }
        // is_member is turned into a string because UserProfileManager.isMember and the "2" check
        // below compare text.
        String is_menmber = String.valueOf(mineBean.is_member);  //0=未开通 1=开通中 2=已过期'
        if (UserProfileManager.isMember(is_menmber)) {  //已开通
            ivVip.setImageResource(R.mipmap.ic_vip);
        } else {
            ivVip.setImageResource(R.mipmap.ic_vp_w);
        }
        // When is_member is "2" the chat counter reads 无限 instead of chat_num_e/chat_num. Download
        // counts are shown as chat_downnum_e/chat_downnum in every case.
        if (TextUtils.equals(is_menmber, "2")) {
            tvChatProgress.setText("无限");
        } else {
            tvChatProgress.setText(mineBean.chat_num_e + "/" + mineBean.chat_num); // 聊天次数
        }
        tvDownloadProgress.setText(mineBean.chat_downnum_e + "/" + mineBean.chat_downnum); //下载次数
        // The verification count comes from the score in steps of 20. For example, score 60 gives
        // "3/5" and the second credit icon, while a score such as 50 gives "0/5".
        tvFriendProgress.setText(setrenzhengnum(String.valueOf(mineBean.score)) + "/" + 5); // 认证
        setCreditImage(mineBean.score);
        tvUserid.setText("ID:" + mineBean.userid);
        tvUsername.setText(mineBean.username);
        // The prompt is reset to the open text before the branches, so a refresh that finds
        // is_member no longer 2 does not keep the renew text.
        tvClickVip.setText("点击开通会员");
        // Only 0 and 2 change endTime. For 1 it keeps whatever visibility and text the layout or
        // an earlier refresh left.
        if (mineBean.is_member == 0) {// 未开通  隐藏时间
            endTime.setVisibility(View.INVISIBLE);
        } else if (mineBean.is_member == 2) { // 已过期
            endTime.setText(mineBean.edit_time + " " + "到期");
            endTime.setVisibility(View.VISIBLE);
            tvClickVip.setText("点击续费会员");
        }
    }

    /**
     * Maps an exact score string to a step count, from "20"→"1" up to "100"→"5". Every other
     * value, including in-between scores like "70" or "120", gives "0".
     */
    private String setrenzhengnum(String score) {
        if (TextUtils.equals(score, "20")) {
            return "1";
        } else if (TextUtils.equals(score, "40")) {
            return "2";
        } else if (TextUtils.equals(score, "60")) {
            return "3";
        } else if (TextUtils.equals(score, "80")) {
            return "4";
        } else if (TextUtils.equals(score, "100")) {
            return "5";
        }
        return "0";
    }

    /**
     * Chooses one of four credit icons by range: below 60 icon 1, 60–79 icon 2, 80–99 icon 3, and
     * 100 or above icon 4. For example, 85 gives icon 3.
     */
    private void setCreditImage(int score) {
        if (score < 60) {
            ivCredit.setImageResource(R.drawable.icon_credit_1);
        } else if (score < 80) {
            ivCredit.setImageResource(R.drawable.icon_credit_2);
        } else if (score < 100) {
            ivCredit.setImageResource(R.drawable.icon_credit_3);
        } else {
            ivCredit.setImageResource(R.drawable.icon_credit_4);
        }
    }

    /**
     * One handler serves every clickable view bound for this page. Ids missing from the switch
     * fall through to default and do nothing.
     */
    @OnClick({R.id.iv_photo, R.id.tv_name, R.id.tv_setiing, R.id.tv_xiangce, R.id.tv_userid, R.id.tv_shenfen
            , R.id.tv_upload_wx, R.id.tv_security_center, R.id.tv_member_rights, R.id.tv_code_exchange,
            R.id.tv_yijianfankui, R.id.rl_vip, R.id.layout_friend_num, R.id.tv_ziliaobianji, R.id.tv_watch_edit
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Avatar, name, ID and both edit entries all open the profile editor.
            case R.id.iv_photo:
            case R.id.tv_name:
            case R.id.tv_userid:
            case R.id.tv_ziliaobianji:
            case R.id.tv_watch_edit:// 资料编辑
                getParentDelegate().start(new EditMainDelegate()); //资料编辑
                break;
            case R.id.tv_setiing: // 设置
                getParentDelegate().start(new SettingDelegate());
                break;
            case R.id.tv_xiangce:// 我的相册
                getParentDelegate().start(new MyXiangCeDelegete());
                break;
            case R.id.tv_shenfen: // 身份认证
                getParentDelegate().start(new SetAuthDelegate());
                break;
            case R.id.tv_upload_wx: // 上传微信
                getParentDelegate().start(new UploadWeChatDelegate());
                break;
            case R.id.tv_member_rights: // 会员权益
                getParentDelegate().start(new VipRightsDelegate());
                break;
            case R.id.tv_security_center: // 安全中心
                getParentDelegate().start(WebDelegate.newInstance("安全中心", "http://web.example/security"));
                break;
            case R.id.tv_code_exchange: // 邀请码兑换会员码

                break;
            case R.id.tv_yijianfankui: // 意见反馈
                getParentDelegate().start(new FeedbackListDelegate()); // 意见反馈
                break;
            case R.id.rl_vip:   // 开通vip || 续费vip
                // Ignored until the first successful load, because the target page depends on
                // is_member.
                if (mineBean == null) {
                    break;
                }
                // Status 0 opens the member selection page with "1" and an empty second argument.
                // Any other status goes to the price selection page.
                if (mineBean.is_member == 0) {
                    //0=未开通 1=开通中 2=已过期'
                    getParentDelegate().start(SelectMemberDelegate.newInstances("1", ""));
                } else {
                    getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                }
                break;
            // The verification counter area leads to the same page as the identity entry.
            case R.id.layout_friend_num: // 进入  身份认证
                getParentDelegate().start(new SetAuthDelegate());
                break;
            default:
                break;
        }
    }
}
