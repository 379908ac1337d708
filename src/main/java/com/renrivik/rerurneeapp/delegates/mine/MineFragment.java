/*
 * Builds the "mine" tab: each time the fragment becomes visible it reloads the user's profile and
 * renders avatar, membership, review status, album and rose count, and taps route to other screens
 * started on the parent delegate. requestData fills mineBean, which several click handlers need,
 * so those return early until the first response arrives. index_notify separately fills
 * is_buy_vip, used when opening the member purchase screen. Avatar changes come back through the
 * image-upload listener: showHeadDialog starts the flow, onTakePictureResult previews the local
 * file and onUploadResult hands the uploaded URL to setAvatar, which saves it and reloads the
 * profile. EventBus registration starts in onBindView and ends in onDestroyView.
 */
package com.renrivik.rerurneeapp.delegates.mine;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.FixedImageBrowseIntent;
import com.renrivik.rerurneeapp.adapter.AlbumAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.MineBean;
import com.renrivik.rerurneeapp.bean.RecommendDetailsBean;
import com.renrivik.rerurneeapp.delegates.home.TaskDelegate;
import com.renrivik.rerurneeapp.delegates.home.UnlockDelegate;
import com.renrivik.rerurneeapp.delegates.home.WomenTaskDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectMemberDelegate;
import com.renrivik.rerurneeapp.delegates.main.SelectVipPriceDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.EditMainFragment;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FeedbackListDelegate;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.MyXiangCeDelegete;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.SetAuthDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoDynamicDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoListDelegate;
import com.renrivik.rerurneeapp.delegates.video.VideoRecordDelegate;
import com.renrivik.rerurneeapp.delegates.video.rose.MineRoseDelegate;
import com.renrivik.rerurneeapp.delegates.video.rose.ReceiveRoseDelegate;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends LeftDelegate implements LeftDelegate.IImageUploadListener {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_auth_tip)
    ImageView ivAuthTip;

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_residue_rose)
    TextView tvResidueRose;
    @BindView(R.id.layout_avatar)
    RelativeLayout layoutAvatar;
    @BindView(R.id.iv_reject)
    ImageView ivReject;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.ll_status_reject)
    LinearLayout statusRejectLL;
    @BindView(R.id.tv_status_sh)
    TextView statusShenheTv;
    @BindView(R.id.iv_video_tip)
    ImageView ivVideoTip;
    @BindView(R.id.tv_reupload)
    TextView reuploadTv;
    @BindView(R.id.layout_vip)
    LinearLayout layoutVip;
    @BindView(R.id.layout_buy)
    RelativeLayout layoutBuy;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    /**
     * Last profile parsed from my/user_index; null until the first successful response.
     */
    private MineBean mineBean;

    /**
     * Value from index/notify's data.is_buy_vip, passed on when a non-member opens the purchase
     * screen; null until that request succeeds.
     */
    private String is_buy_vip;

    RelativeLayout layoutrenwu;
    RelativeLayout rl_vip;

    /**
     * Static, so it is shared by every instance and readable from other classes; overwritten with
     * coin_interface on each profile load and 0 before the first one.
     */
    public static int showRose = 0;

    @Override
    public Object setLayout() {
        return R.layout.delegate_mine2;
    }

    /**
     * Membership expiry text inside the layout_dvip row, looked up by hand in onBindView rather
     * than bound.
     */
    TextView dvip;

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // These three views are found with findViewById instead of ButterKnife annotations.
        dvip = rootView.findViewById(R.id.tv_dtime);
        rl_vip = rootView.findViewById(R.id.layout_dvip);
        layoutrenwu = rootView.findViewById(R.id.layout_renwu);
        layoutrenwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineBean == null) {
                    return;
                }
                // Profile value "1" opens TaskDelegate and "2" opens WomenTaskDelegate, both given
                // the current profile; any other value makes the tap do nothing.
                if (LeftPreference.getCustomAppProfile("sex").equals("1")) {
                    getParentDelegate().start(TaskDelegate.newInstance(mineBean));
                } else if (LeftPreference.getCustomAppProfile("sex").equals("2")) {
                    getParentDelegate().start(WomenTaskDelegate.newInstance(mineBean));
                }

            }
        });

        rl_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an in-app web page with the member benefits title.
                getParentDelegate().start(WebSpDelegate.newInstance("专属会员权益", "https://api.app.example/api/fuwu/details"));
            }
        });
        // Paired with unregister in onDestroyView, so a recreated view can register again without
        // EventBus rejecting a duplicate registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Both requests rerun on every visibility change, so coming back from a sub-screen shows
        // fresh profile data.
        requestData();
        index_notify();
    }

    /**
     * Posts to my/user_index with a loading indicator; on code "200" the data object is
     * re-serialised and parsed by Gson into MineBean, showRose is updated and the views are
     * refilled. Other codes are ignored.
     */
    private void requestData() {
        RestClient.builder()
                .url("my/user_index")
                .loader(_mActivity)
                .success(responnse -> {
                    // The reply can arrive after the activity is gone; Glide rejects a destroyed
                    // activity, so the update is skipped.
                    if (_mActivity == null || _mActivity.isDestroyed()) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if (jsonObject.getString("code").equals("200")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        mineBean = new Gson().fromJson(jsonObject1.toString(), MineBean.class);
                        showRose = mineBean.coin_interface;
                        setViewData();


                        // A zero im_status posts the string event "im_re_login" so a subscriber
                        // can sign in to messaging again.
                        if (mineBean.im_status == 0) {
                            //IM被登出了
                            EventBus.getDefault().post("im_re_login");
                        }
                    }
                })
                .buildWithSig().post();
    }

    private void setViewData() {
        // The avatar area is made square at the screen width, e.g. a 1080-pixel-wide display gives
        // a 1080 × 1080 box.
        Display dm = _mActivity.getWindowManager().getDefaultDisplay();
        int w_screen = dm.getWidth();
        ViewGroup.LayoutParams layoutParams = layoutAvatar.getLayoutParams();
        layoutParams.width = w_screen;
        layoutParams.height = w_screen;
        layoutAvatar.setLayoutParams(layoutParams);

        Glide.with(_mActivity).load(mineBean.face).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into(ivAvatar);
        FACE = mineBean.face;

        // Face, member status and dynamic flag are cached in LeftPreference so other screens can
        // read them without a request.
        LeftPreference.addCustomAppProfile("face", mineBean.face);
        String isMember = String.valueOf(mineBean.is_member);

        LeftPreference.addCustomAppProfile("is_member", isMember);
        LeftPreference.addCustomAppProfile("is_dynamaic", String.valueOf(mineBean.is_dynamaic));
        // Member value "2" shows the VIP block with edit_time plus an expiry suffix; every other
        // value shows the buy block instead.
        if (TextUtils.equals(isMember, "2")) {
            layoutBuy.setVisibility(View.GONE);
            layoutVip.setVisibility(View.VISIBLE);
            tvVipTime.setText(mineBean.edit_time + " 到期");
            dvip.setText(mineBean.edit_time + "到期");
        } else {
            layoutBuy.setVisibility(View.VISIBLE);
            layoutVip.setVisibility(View.GONE);
            dvip.setVisibility(View.VISIBLE);
        }
        // Review status 3 shows the reject row, 0 shows the under-review text, and any other value
        // hides both.
        if (mineBean.is_face == 3) {
            statusRejectLL.setVisibility(View.VISIBLE);
            statusShenheTv.setVisibility(View.GONE);
            ivReject.setVisibility(View.GONE);
        } else if (mineBean.is_face == 0) {
            statusRejectLL.setVisibility(View.GONE);
            statusShenheTv.setVisibility(View.VISIBLE);
        } else {
            statusRejectLL.setVisibility(View.GONE);
            statusShenheTv.setVisibility(View.GONE);
            ivReject.setVisibility(View.GONE);
        }

        tvName.setText(mineBean.username);
        tvId.setText("ID: " + mineBean.userid);
        tvResidueRose.setText("剩余:" + mineBean.rose_num);

        // Position 0 is an empty placeholder that opens the album screen; photos with an empty
        // thumb are skipped in both lists, so list position minus one always matches userimgs. For
        // photos [a, "", b], photoBeans is [placeholder, a, b] and userimgs is [a, b], and a tap
        // at position 2 opens image index 1, b.
        ArrayList<RecommendDetailsBean.DataBean.PhotoBean> photoBeans = new ArrayList<>();
        photoBeans.add(new RecommendDetailsBean.DataBean.PhotoBean());
        // With no photos no adapter is set and rvAlbum keeps its current visibility and content.
        if (mineBean.photo != null && mineBean.photo.size() > 0) {
            ArrayList<String> userimgs = new ArrayList<>();
            for (RecommendDetailsBean.DataBean.PhotoBean bean : mineBean.photo) {
                if (TextUtils.isEmpty(bean.getThumb())) {
                    continue;
                }
                userimgs.add(bean.getThumb());
                photoBeans.add(bean);
            }
            rvAlbum.setVisibility(View.VISIBLE);
            AlbumAdapter adapter = new AlbumAdapter(_mActivity, photoBeans, position -> {
                if (position == 0) {
                    getParentDelegate().start(MyXiangCeDelegete.newInstance("mine"));
                } else {
                    FixedImageBrowseIntent.showUrlImageBrowse(getProxyActivity(), userimgs, position - 1);
                }

            });
            rvAlbum.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            rvAlbum.setLayoutManager(layoutManager);
        }
        // Each tip icon shows only when its flag equals 1.
        ivAuthTip.setVisibility(mineBean.readauth == 1 ? View.VISIBLE : View.GONE);
        ivVideoTip.setVisibility(mineBean.is_dynamaic == 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.layout_info, R.id.layout_rose, R.id.layout_receive_rose, R.id.layout_setting, R.id.layout_auth,
            R.id.layout_question, R.id.layout_video, R.id.layout_video_record, R.id.btn_buy, R.id.tv_reupload, R.id.layout_vip, R.id.layout_member,
            R.id.layout_buy, R.id.layout_unlock_friend_num, R.id.tv_add_video})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_info:
                getParentDelegate().start(new EditMainFragment());
                break;
            case R.id.layout_rose:
                getParentDelegate().start(new MineRoseDelegate());
                break;
            case R.id.layout_receive_rose:
                getParentDelegate().start(new ReceiveRoseDelegate());
                break;
            case R.id.layout_auth:
                getParentDelegate().start(new SetAuthDelegate());
                break;
            case R.id.tv_reupload:
                // Passes this fragment as the upload listener so the results arrive in
                // onTakePictureResult and onUploadResult.
                showHeadDialog(1000, 1000, true, true, this);
                break;
            case R.id.layout_setting:
                getParentDelegate().start(new SettingDelegate());
                break;
            case R.id.layout_question:
                getParentDelegate().start(new FeedbackListDelegate());
                break;
            case R.id.layout_unlock_friend_num:
                getParentDelegate().start(new UnlockDelegate());
                break;
            case R.id.layout_video:
                // Entries that need profile data do nothing until requestData has filled mineBean.
                if (mineBean == null) {
                    return;
                }
                getParentDelegate().start(VideoListDelegate.newInstance("mine", mineBean.username, mineBean.userid, String.valueOf(mineBean.is_member), "", mineBean.face, ""));
                break;
            case R.id.layout_video_record:
                getParentDelegate().start(new VideoRecordDelegate());
                break;
            case R.id.btn_buy:
            case R.id.layout_buy:
            case R.id.layout_member:
                if (mineBean == null) {
                    return;
                }
                // Non-members (0) open the member selection screen with is_buy_vip; any other
                // member value opens the VIP price screen with "1", while layout_vip below passes
                // an empty string.
                if (mineBean.is_member == 0) {
                    getParentDelegate().start(SelectMemberDelegate.createVipOrMember(is_buy_vip));
                } else {
                    getParentDelegate().start(SelectVipPriceDelegate.newInstances("1"));
                }
                break;
            case R.id.layout_vip:
                getParentDelegate().start(SelectVipPriceDelegate.newInstances(""));
                break;
            case R.id.tv_add_video:
                // Asks the server whether a video may be added and opens the recording screen only
                // on code "200"; any other answer leaves the user on this tab with no message.
                RestClient.builder()
                        .url("dynamic/is-upload")
                        .success(responnse -> {

                            JSONObject jsonObject = JSONObject.parseObject(responnse);
                            if (jsonObject.getString("code").equals("200")) {
                                getParentDelegate().start(VideoDynamicDelegate.newInstance("mine"));
                            }
                        })
                        .buildWithSig().post();
                break;
        }
    }

    /**
     * Posts the device's unique ID as __uuid and, on code "200", keeps data.is_buy_vip for the
     * purchase flow.
     */
    protected void index_notify() {
        RestClient.builder()
                .url("index/notify")
                .params("__uuid", GenderUtils.getUniqueID())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String responnse) {
                        JSONObject jsonObject = JSONObject.parseObject(responnse);
                        if (jsonObject.getString("code").equals("200")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            is_buy_vip = data.getString("is_buy_vip");
                        }
                    }
                }).buildWithSig().post();
    }

    /**
     * Saves the uploaded avatar URL as the profile face. Any success callback reloads the profile
     * and shows the new image, since the reply's code is not checked.
     */
    private void setAvatar(String uri) {
        RestClient.builder()
                .url("my/user_register_edit")
                .params("face", uri)
                .success(response -> {
                    if (_mActivity == null || _mActivity.isDestroyed()) {
                        return;
                    }
                    requestData();
                    Glide.with(_mActivity).load(uri).into(ivAvatar);
                }).buildWithSig().post();
    }

    @Override
    public void onTakePictureResult(String filePath) {
        // Shows the chosen local file at once; the uploaded copy is applied later through
        // onUploadResult.
        ivAvatar.setImageURI(Uri.parse(filePath));
    }

    @Override
    public void onUploadResult(String url) {
        setAvatar(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
