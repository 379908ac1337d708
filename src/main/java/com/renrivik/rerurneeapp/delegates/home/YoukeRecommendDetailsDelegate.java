/*
 * Shows another user's profile to a visitor who has not logged in. newInstance packs the user id
 * and two more arguments into the fragment's bundle. onBindView sets the title, builds the
 * horizontal photo strip, then posts a signed request for the profile. The success callback fills
 * the avatar, name, age, height and place and refills photoList, which both the strip's adapter
 * and the image browser read. Like and chat taps send the visitor to login instead of acting.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.FixedImageBrowseIntent;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.lanucher.LoginRegisterDelegate;

import java.util.ArrayList;

/**
 * 游客看的用户资料页：头像、基本信息、相册；喜欢和聊天都要先登录。
 */
public class YoukeRecommendDetailsDelegate extends LeftDelegate {

    @BindView(R.id.topbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.photo_recycler)
    RecyclerView photoRecycler;

    /**
     * Shared by the adapter and the image browser: the adapter draws this list and a tap passes it
     * with the tapped position, so indices must match what is shown.
     */
    private final ArrayList<String> photoList = new ArrayList<>();

    public static YoukeRecommendDetailsDelegate newInstance(String userid, String imCode, int flag) {
        Bundle args = new Bundle();
        args.putString("userid", userid);
        args.putString("imCode", imCode);
        args.putInt("flag", flag);
        YoukeRecommendDetailsDelegate fragment = new YoukeRecommendDetailsDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_youke_details;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        tvTitle.setText("个人资料");
        // This call must come first, because the success callback calls
        // photoRecycler.getAdapter(), which would be null if no adapter had been set yet.
        initPhotoList();
        // Needs the fragment to come from newInstance, since getArguments() is otherwise null.
        initData(getArguments().getString("userid"));
    }

    private void initPhotoList() {
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_item, photoList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                Glide.with(mContext).load(item).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into((ImageView) helper.getView(R.id.item_photo_iv));
            }
        };
        photoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoRecycler.setAdapter(adapter);
        // Opens the browser on the full list at the tapped index, so index 0 shows the avatar.
        adapter.setOnItemClickListener((adapter1, view, position) ->
                FixedImageBrowseIntent.showUrlImageBrowse(getProxyActivity(), photoList, position));
    }

    private void initData(String userid) {
        RestClient.builder()
                .url("user/touser_index")
                .loader(_mActivity)
                .params("userid", userid)
                .success(responnse -> {
                    // The response may arrive after the fragment has left its activity, and
                    // returning here keeps the callback away from views that are no longer shown.
                    if (getContext() == null || isDetached()) {
                        return;
                    }
                    JSONObject object = JSONObject.parseObject(responnse);
                    // Any code other than "200" shows the server's msg and leaves the screen as it
                    // was.
                    if (!"200".equals(object.getString("code"))) {
                        toast(object.getString("msg"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    JSONObject basic = data.getJSONObject("basic");
                    // Without basic nothing is drawn, and photoList keeps its old entries.
                    if (basic == null) {
                        return;
                    }
                    Glide.with(_mActivity).load(basic.getString("face")).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei)).into(ivAvatar);
                    tvName.setText(basic.getString("username"));
                    tvAge.setText(basic.getString("age") + "岁");
                    tvHeight.setText(basic.getString("height") + "cm");
                    String province = basic.getString("province");
                    String address = basic.getString("address");
                    // Worked cases: province A with address B gives "A-B". When only one is
                    // present, that one is shown. When both are empty, address is set as it is.
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(address)) {
                        tvLocation.setText(province + "-" + address);
                    } else {
                        tvLocation.setText(TextUtils.isEmpty(province) ? address : province);
                    }
                    // 头像在第一位，后面是相册
                    photoList.clear();
                    // The avatar URL is added without an emptiness check, unlike the album thumbs,
                    // so the strip always has at least one entry. The clear() just above stops a
                    // repeat response from appending a second copy.
                    photoList.add(basic.getString("face"));
                    JSONArray photos = data.getJSONArray("photo");
                    if (photos != null) {
                        for (int i = 0; i < photos.size(); i++) {
                            String thumb = photos.getJSONObject(i).getString("thumb");
                            // Rows with no thumb are skipped, so positions in photoList can differ
                            // from positions in the response's photo array.
                            if (!TextUtils.isEmpty(thumb)) {
                                photoList.add(thumb);
                            }
                        }
                    }
                    // Refreshes the whole strip, since the list was cleared and rebuilt.
                    photoRecycler.getAdapter().notifyDataSetChanged();
                })
                .failure(() -> toast("网络错误"))
                .buildWithSig()
                .post();
    }

    @OnClick({R.id.topbar_back, R.id.btn_like, R.id.btn_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topbar_back:
                pop();
                break;
            case R.id.btn_like:
            case R.id.btn_chat:
                // Both actions need an account, so they share one path: a prompt, then the login
                // screen started on top of this one.
                toast("请先登录");
                start(new LoginRegisterDelegate());
                break;
        }
    }
}
