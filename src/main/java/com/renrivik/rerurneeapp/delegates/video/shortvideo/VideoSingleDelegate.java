/*
 * Shows a single looping video page. On bind it creates a VideoView with a TikTokController inside
 * the layout's container and asks "dynamic/lists" for entries. On a 200 response with a non-empty
 * list it takes the first entry and decrypts its cover and video URL with AES. updateUi then fills
 * in the page, sets the same profile, video list, like and chat actions as the pager adapter, and
 * starts playback through PreloadManager. Visibility callbacks resume or pause the player,
 * onDestroyView cancels all preload tasks and clears the proxy video cache, and onDestroy releases
 * the player.
 */
package com.renrivik.rerurneeapp.delegates.video.shortvideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dueeeke.videoplayer.player.VideoView;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.bean.VideoBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.video.VideoListDelegate;
import com.renrivik.rerurneeapp.util.AES;
import com.renrivik.rerurneeapp.util.NetCodeUtils;
import com.renrivik.rerurneeapp.views.MusicView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个视频观看页
 */

public class VideoSingleDelegate extends LeftDelegate {
    /**
     * These ids match the ones in Tiktok2Adapter.ViewHolder, so this page shows the same fields as
     * a pager page.
     */
    @BindView(R.id.tiktok_View)
    TikTokView mTikTokView;
    @BindView(R.id.container)
    RelativeLayout mPlayerContainer;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.iv_music)
    MusicView ivMusic;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_age_info)
    TextView tvAgeInfo;

    /**
     * Created in code by initVideoView, not taken from the layout.
     */
    VideoView mVideoView;
    private TikTokController mController;
    private Tiktok2Adapter mTiktok2Adapter;
    private PreloadManager mPreloadManager;
    private int mCurPos;
    /**
     * False until the first onSupportVisible, which then calls startPlay instead of resume.
     */
    private boolean mInit;

    /**
     * Sent as sortId in the list request; nothing in this class assigns it, so it stays 0.
     */
    private long sortId;
    /**
     * Stops requestData from sending overlapping requests; it is cleared on success, error and
     * failure.
     */
    private boolean mIsLoading;
    private boolean mIsNoneMoreVideo;
    /**
     * Key passed to AES.Decrypt for the cover and video URL of the loaded entry.
     */
    private String aesKey = "YOUR_AES_KEY_16B";
    /**
     * The single entry on show; it stays null until a successful request, and startPlay does
     * nothing while it is null.
     */
    VideoBean.Video tiktokBean;
    private List<VideoBean.Video> mVideoList = new ArrayList<>();
    /**
     * Found inside mTikTokView in onBindView, the same way the adapter finds its thumbnail.
     */
    ImageView mThumb;
    @Override
    public Object setLayout() {
        return R.layout.delegate_video_single;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        // The order matters: the player and the preload manager must be ready before requestData,
        // because its success path calls startPlay, which uses both.
        mThumb = mTikTokView.findViewById(R.id.iv_thumb);
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(_mActivity);
        requestData();
    }
    private void updateUi(){
        PreloadManager preloadManager = PreloadManager.getInstance(getContext());
        // Registers the decrypted URL with the preload manager before startPlay asks it for the
        // address to play.
        preloadManager.addPreloadTask(tiktokBean.getUrl(), 0);
        Glide.with(_mActivity)
                .load(tiktokBean.getCover())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(mThumb);

        Glide.with(_mActivity)
                .load(tiktokBean.getFace())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.ic_default_head))
                .into(ivAvatar);
        tvName.setText(tiktokBean.getUsername());
        if(tiktokBean.getHot() ==1){
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_video_hot, 0);
        }else{
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        tvInfo.setText(tiktokBean.getDescription());
        ivLike.setImageResource(tiktokBean.getIs_love()==0? R.mipmap.ic_video_unlike : R.mipmap.ic_video_like);

        // Same rule as the adapter: an empty province is shown on its own, otherwise the text is
        // "province-address".
        String location = TextUtils.isEmpty(tiktokBean.getProvince())?tiktokBean.getProvince():tiktokBean.getProvince()+"-"+tiktokBean.getAddress();
        tvLocation.setText(location);
        String  info = tiktokBean.getAge()+"岁 | " +tiktokBean.getHeight()+"cm | "+tiktokBean.getJob();
        tvAgeInfo.setText(info);
        // When the count is 0 or less the label is left as it is, keeping the layout's text.
        if(tiktokBean.getLove_num() >0){
            tvLikeNum.setText(""+tiktokBean.getLove_num());
        }


        ivMusic.setOnClickListener(v->{
            start(VideoListDelegate.newInstance("video",tiktokBean.getUsername(),String.valueOf(tiktokBean.getUserid()),"",info,tiktokBean.getFace(),tvLocation.getText().toString()));
        });

        ivAvatar.setOnClickListener(v->{
            //跳转详情页
            start(RecommendDetailsDelegate.newInstance(tiktokBean.getUserid()+"",tiktokBean.getIm_name(),0));
        });

        // On code "200" the icon turns to liked, is_love becomes 1 and the label shows love_num +
        // 1, e.g. 7 shows 8; unlike the adapter, there is no animation.
        ivLike.setOnClickListener(v->{
            RestClient.builder()
                    .url("dynamic/love")
                    .params("touserid",tiktokBean.getUserid()+"")
                    .params("dynaid",tiktokBean.getDynaid()+"")
                    .success(responnse->{
                        JSONObject object = JSONObject.parseObject(responnse);
                        if(object.getString("code").equals("200")){
                            ivLike.setImageResource(R.mipmap.ic_video_like);
                            tiktokBean.setIs_love(1);
                            tvLikeNum.setText(String.valueOf(tiktokBean.getLove_num()+1));
                        }
                    })
                    .buildWithSig().post();
        });

        // Same check as the adapter: is_member 1 or 2 opens the chat, any other value sends code
        // 20115 and the renzhen_dialog text to NetCodeUtils, and a 200 with no data shows the
        // server's msg.
        tvChat.setOnClickListener(v->{
            RestClient.builder()
                    .url("index/notify")
                    .params("im_name",tiktokBean.getIm_name())
                    .success(responnse->{
                        JSONObject object = JSONObject.parseObject(responnse);

                        if(object.getString("code").equals("200")){
                            JSONObject dataBean = object.getJSONObject("data");
                            if(dataBean!=null){
                                int ismember = Integer.parseInt(dataBean.getString("is_member"));
                                if(ismember == 1 || ismember == 2){
                                    start(ChatFragment.newInstance(tiktokBean.getIm_name(),"1"));
                                }else{
                                    NetCodeUtils.getInstance(getProxyActivity()).withActivity(getProxyActivity()).handlerNetCodeEvent(new CodeEvent("",20115,getString(R.string.renzhen_dialog)));
                                }
                            }else{
                                Toast.makeText(_mActivity,object.getString("msg"),1).show();
                            }
                        }
                    })
                    .buildWithSig().post();
        });


        // Playback starts here because the entry arrives asynchronously; if onSupportVisible ran
        // first, its startPlay found tiktokBean null and did nothing.
        startPlay();

    }
    private void initVideoView() {
        mVideoView = new VideoView(_mActivity);
        // Looping makes the single video replay without end.
        mVideoView.setLooping(true);

        mVideoView.setScreenScaleType(5);

        mController = new TikTokController(_mActivity);
        // Index 0 puts the player beneath the container's other children, so the overlays drawn
        // after it stay on top.
        mPlayerContainer.addView(mVideoView, 0);

        mVideoView.setVideoController(mController);
    }

    private void requestData() {
            if(mIsLoading)
                return;

            // Set before the request, so a second call returns early until one of the callbacks
            // clears it.
            mIsLoading = true;
            RestClient.builder().url("dynamic/lists")
                    .params("sortId",sortId)
                    .success(response -> {
                        // Cleared before parsing, so a parse exception cannot leave the guard set.
                        mIsLoading = false;
                        VideoBean data = new Gson().fromJson(response, VideoBean.class);
                        if (data.getCode() == 200) {
                            // Only the first entry is used; null data, a null list or an empty
                            // list leaves the page unfilled.
                            if (data.getData() != null && data.getData().getList() != null
                                    && !data.getData().getList().isEmpty()) {
                                tiktokBean = data.getData().getList().get(0);
                                // Both values are decrypted before either is stored, so a failure
                                // leaves tiktokBean with its encrypted values and updateUi is
                                // skipped.
                                try {
                                    String cover = AES.Decrypt(tiktokBean.getCover(),aesKey);
                                    String url = AES.Decrypt(tiktokBean.getUrl(),aesKey);
                                    tiktokBean.setCover(cover);
                                    tiktokBean.setUrl(url);
                                    updateUi();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    })
                    .error((code, msg) -> {
                        mIsLoading = false;

                    }).failure(() -> {
                mIsLoading = false;

            }).buildWithSig().post();
    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The first time the page becomes visible it tries startPlay; later times resume the
        // existing player.
        if (!mInit) {
            mInit = true;
            startPlay();

        } else {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Pausing rather than releasing lets the next onSupportVisible resume from the same point.
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    private void startPlay() {
        if(tiktokBean!=null){
            // The decrypted URL goes through PreloadManager, which returns the address given to
            // the player.
            String playUrl = mPreloadManager.getPlayUrl(tiktokBean.getUrl());
            mVideoView.setUrl(playUrl);
            // The page's TikTokView is added to the controller before playback begins.
            mController.addControlComponent(mTikTokView, true);
            mVideoView.start();
        }

    }
    /**
     * Removes v from its parent only when that parent is a RelativeLayout; a null view or any
     * other parent type is left alone.
     */
    public void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent instanceof RelativeLayout) {
            ((RelativeLayout) parent).removeView(v);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every preload task and clears the cache as soon as the view goes; the player
        // itself is released later, in onDestroy.
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }
}
