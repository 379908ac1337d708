/*
 * Lists a user's videos in a three-column grid, either the viewer's own ("mine") or another
 * user's, chosen by "from_page". newInstance packs profile strings into the arguments. onBindView
 * reads fromPage, onActivityCreated fills the header, and each onSupportVisible refetches the list
 * and rebuilds the adapter. Row covers are AES-decrypted with aesKey. On "mine", rows show their
 * review state and rejected ones offer deletion. The action button opens the upload flow after a
 * server check, or the other user's profile.
 */
package com.renrivik.rerurneeapp.delegates.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.VideoListBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.util.AES;
import com.google.gson.Gson;

import java.util.List;

public class VideoListDelegate extends LeftDelegate {
    @BindView(R.id.topbar_title)
    TextView topbarTitle;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_age_job)
    TextView tvAgeJob;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.iv_action)
    ImageView ivAction;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Rebuilt on every successful load in initAdapter. delDynamic removes rows through it by
     * position.
     */
    private VideoAdapter adapter;
    private String fromPage;
    private String userid;
    /**
     * Rows currently shown. Item clicks and delDynamic both index into it with adapter positions.
     */
    private List<VideoListBean.Video> datas;
    /**
     * Key passed to AES.Decrypt for each row's cover URL.
     */
    private String aesKey = "YOUR_AES_KEY_16B";
    /**
     * All values travel as strings. initInfo calls equals on is_member and on fromPage, so callers
     * must pass non-null values for both.
     */
    public static VideoListDelegate newInstance(String fromPage, String username, String userid, String is_member, String info, String face,String address) {
        Bundle args = new Bundle();
        args.putString("from_page", fromPage);
        args.putString("is_member", is_member);
        args.putString("username", username);
        args.putString("userid", userid);
        args.putString("face", face);
        args.putString("info", info);
        args.putString("address", address);
        VideoListDelegate fragment = new VideoListDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // fromPage is read here, before initInfo (onActivityCreated) and initData
        // (onSupportVisible) use it.
        fromPage = getArguments().getString("from_page");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initInfo();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refetches each time the fragment becomes visible, for example on returning from
        // VideoPlayDelegate or the upload screen, so uploads and deletions show up.
        initData();
    }

    private void initInfo() {
        userid = getArguments().getString("userid");
        String username = getArguments().getString("username");
        String is_member = getArguments().getString("is_member");
        String face = getArguments().getString("face");
        tvName.setText(username);
        // Only "2" shows the VIP badge. Any other value sets resource 0, which clears the image.
        if (is_member.equals("2")) {
            ivVip.setImageResource(R.mipmap.ic_title_vip);
        } else {
            ivVip.setImageResource(0);
        }
        Glide.with(_mActivity).load(face).apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei))
                .into(ivAvatar);
        // "mine" keeps the ID line and sets the own-videos title. Any other origin shows the info
        // block, hides the ID, switches the action to a profile icon and label, and titles the
        // page with the username plus a suffix.
        if(fromPage.equals("mine")){
            topbarTitle.setText("我的视频");
            tvNumber.setText("ID:"+userid);
        }else {
            layoutInfo.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivAction.setImageResource(R.mipmap.ic_person_sm);
            tvAction.setText("主页");
            String info = getArguments().getString("info");
            String address = getArguments().getString("address");
            String name = getArguments().getString("username");
            tvAgeJob.setText(info);
            tvLocation.setText(address);
            topbarTitle.setText(name+"的视频");
        }
    }

    private void initData(){
        // Own videos come from my-dynamic with no parameters; another user's come from to-dynamic
        // with touserid. Only code 200 with non-null data rebuilds the grid, otherwise the
        // previous rows stay.
        if(fromPage.equals("mine")){
            RestClient.builder().url("dynamic/my-dynamic")
                    .success(responnse -> {
                        VideoListBean bean = new Gson().fromJson(responnse,VideoListBean.class);
                        if(bean.getCode()==200 && bean.getData() != null){
                            initAdapter(bean);
                        }
                    }).buildWithSig().post();
        }else {
            RestClient.builder().url("dynamic/to-dynamic").params("touserid",userid)
                    .success(responnse -> {
                        VideoListBean bean = new Gson().fromJson(responnse,VideoListBean.class);
                        if(bean.getCode()==200 && bean.getData() != null){
                            initAdapter(bean);
                        }
                    }).buildWithSig().post();
        }
    }

    /**
     * Builds a new layout manager and adapter on every call, replacing the previous ones along
     * with their click listener.
     */
    private void initAdapter(VideoListBean bean){
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        datas = bean.getData().getLists();
        adapter = new VideoAdapter(R.layout.item_video, datas);
        recyclerView.setLayoutManager(manager);
        // initAdapter runs on every onSupportVisible; add the spacing only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getLayoutManager() != null) {
                        // outRect values are pixels, so every cell gets 2 on each side and
                        // adjacent cells sit 4 apart.
                        outRect.set(2, 2, 2, 2);
                    }
                }
            });
        }
        recyclerView.setAdapter(adapter);
        // Passes an empty userid, so VideoPlayDelegate skips its is-look check and plays straight
        // away.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            start(VideoPlayDelegate.newInstance("",datas.get(position).getUrl(),datas.get(position).getDynaid()));
        });
    }

    /**
     * The position comes from getAdapterPosition at click time. The row is removed from datas and
     * the adapter is notified only when the server returns code "200".
     */
    private void delDynamic(String id,int position){
        RestClient.builder().url("dynamic/del").params("dynaid",id).loader(_mActivity)
                .success(responnse -> {
                    JSONObject object = JSONObject.parseObject(responnse);
                    if(object.getString("code").equals("200")){
                        datas.remove(position);
                        adapter.notifyItemRemoved(position);
                        toast(object.getString("msg"));
                    }
                }).buildWithSig().post();
    }

    @OnClick({R.id.layout_action})
    void onClick() {
        // For "mine", the server's is-upload check must return "200" before VideoDynamicDelegate
        // opens with "main", which gives recording tag "1". Other pages open
        // RecommendDetailsDelegate for userid.
        if(fromPage.equals("mine")){
            RestClient.builder().url("dynamic/is-upload")
                    .success(responnse -> {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if(object.getString("code").equals("200")){
                            start(VideoDynamicDelegate.newInstance("main"));
                        }
                    }).buildWithSig().post();
        }else {
            start(RecommendDetailsDelegate.newInstance(userid,"",0));
        }
    }

    @OnClick({R.id.topbar_back})
    void onBack() {
        pop();
    }

    private class VideoAdapter extends BaseQuickAdapter<VideoListBean.Video, BaseViewHolder> {

        public VideoAdapter(int layoutResId, List<VideoListBean.Video> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoListBean.Video item) {
            try {
                // A failed cover decrypt shows the placeholder; the state label and close-button
                // setup still run for that row.
                try {
                    Glide.with(_mActivity).load(AES.Decrypt(item.getCover(), aesKey))
                            .apply(new RequestOptions().placeholder(R.drawable.dazhanwei).error(R.drawable.dazhanwei))
                            .into((ImageView) helper.getView(R.id.iv_cover));
                }catch (Exception e){
                    e.printStackTrace();
                    ImageView ivCover = helper.getView(R.id.iv_cover);
                    Glide.with(_mActivity).clear(ivCover);
                    ivCover.setImageResource(R.drawable.dazhanwei);
                }
                ImageView ivClose = helper.getView(R.id.iv_close);
                TextView tvState = helper.getView(R.id.tv_state);
                // Both views are reset to GONE first because rows are recycled. del -1 (pending)
                // shows the label, 0 (approved) sets text but keeps it hidden, and 1 (rejected)
                // shows the label and the close button. Any other value leaves both hidden.
                if(fromPage.equals("mine")){
                    ivClose.setVisibility(View.GONE);
                    tvState.setVisibility(View.GONE);
                    switch (item.getDel()){
                        case -1:
                            tvState.setText("待审核");
                            tvState.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            tvState.setText("已通过");
                            break;
                        case 1:
                            tvState.setText("已拒绝");
                            ivClose.setVisibility(View.VISIBLE);
                            tvState.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // Attached on every row; it can only fire where ivClose is visible.
                ivClose.setOnClickListener(view -> delDynamic(item.getDynaid(),helper.getAdapterPosition()));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
