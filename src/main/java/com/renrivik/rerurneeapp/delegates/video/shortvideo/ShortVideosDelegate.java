/*
 * Paged short-video feed that reuses one VideoView, moving it into the container of whichever
 * ViewPager page is selected. The player plays the PreloadManager cache file when present,
 * otherwise the remote URL. Pages come from dynamic/lists using the sortId cursor from the
 * previous response. Covers and URLs are decrypted before items are appended, and the next page is
 * requested near the end. The player pauses and resumes with the delegate's visibility, and it is
 * released along with pending preloads when the view is destroyed.
 */
package com.renrivik.rerurneeapp.delegates.video.shortvideo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.VideoBean;
import com.renrivik.rerurneeapp.util.AES;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频列表：ViewPager 翻页，一个播放器跟着当前页移动（dynamic/lists 按 sortId 分页）。
 */
public class ShortVideosDelegate extends LeftDelegate {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private final List<VideoBean.Video> mVideoList = new ArrayList<>();
    private Tiktok2Adapter mTiktok2Adapter;
    private VideoView mVideoView;
    private TikTokController mController;
    private PreloadManager mPreloadManager;
    /**
     * Position currently playing. It starts at 0, so the page listener ignores selecting page 0
     * again.
     */
    private int mCurPos;
    /**
     * Cursor sent as sortId; it starts at 0 and is replaced by each successful response's sortId.
     */
    private long sortId;
    /**
     * Prevents overlapping page requests; success, error and failure each clear it.
     */
    private boolean mIsLoading;
    /**
     * 视频地址和封面是加密下发的，和单个视频页用同一个 key 解密
     */
    private String aesKey = "YOUR_AES_KEY_16B";

    @Override
    public Object setLayout() {
        return R.layout.delegate_short_videos;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mPreloadManager = PreloadManager.getInstance(_mActivity);
        mVideoView = new VideoView(_mActivity);
        // Looping keeps the current video repeating until the page changes.
        mVideoView.setLooping(true);
        mVideoView.setScreenScaleType(5);
        mController = new TikTokController(_mActivity);
        mVideoView.setVideoController(mController);

        mTiktok2Adapter = new Tiktok2Adapter(getProxyActivity(), this, mVideoList);
        // Keeps up to 4 pages on each side attached, so startPlay can find neighbouring pages
        // among the ViewPager's children.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mTiktok2Adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mCurPos is 0 before anything plays, so the first play of item 0 is started from
                // requestData instead.
                if (position == mCurPos) return;
                startPlay(position);
                // 翻到倒数第二个时加载下一页
                if (position >= mVideoList.size() - 2) {
                    // With 10 items, selecting position 8 or 9 asks for more; mIsLoading drops
                    // repeats while a request is in flight.
                    requestData();
                }
            }
        });
        requestData();
    }

    private void requestData() {
        if (mIsLoading) return;
        mIsLoading = true;
        RestClient.builder().url("dynamic/lists")
                .params("sortId", sortId)
                .success(response -> {
                    mIsLoading = false;
                    VideoBean data = new Gson().fromJson(response, VideoBean.class);
                    // Items are appended only on code 200 with a list; otherwise only mIsLoading
                    // changes.
                    if (data.getCode() == 200 && data.getData() != null && data.getData().getList() != null) {
                        // Captured before appending so playback auto-starts only when the list was
                        // empty before this page.
                        boolean first = mVideoList.isEmpty();
                        sortId = data.getData().getSortId();
                        for (VideoBean.Video video : data.getData().getList()) {
                            // An item whose cover or URL fails to decrypt is skipped without
                            // affecting the rest.
                            try {
                                video.setCover(AES.Decrypt(video.getCover(), aesKey));
                                video.setUrl(AES.Decrypt(video.getUrl(), aesKey));
                                mVideoList.add(video);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mTiktok2Adapter.notifyDataSetChanged();
                        if (first && !mVideoList.isEmpty()) {
                            // Posted so the ViewPager lays out its pages after the notify before
                            // startPlay searches its children.
                            mViewPager.post(() -> startPlay(0));
                        }
                    }
                })
                .error((code, msg) -> mIsLoading = false)
                .failure(() -> mIsLoading = false)
                .buildWithSig().post();
    }

    /**
     * 把播放器放进第 position 页的容器里播放
     */
    private void startPlay(int position) {
        // Matches attached pages by the position in each page's tag holder. If that page is not
        // attached, nothing happens and mCurPos is unchanged.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // Releases and detaches the player from its previous page before re-adding it,
                // since a view can have only one parent.
                mVideoView.release();
                ViewParent parent = mVideoView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mVideoView);
                }
                VideoBean.Video video = mVideoList.get(position);
                // Plays the cached local file if its download finished, otherwise the remote URL.
                mVideoView.setUrl(mPreloadManager.getPlayUrl(video.getUrl()));
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 places the player beneath the page's other children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // mVideoView is created in onBindView; before then there is nothing to resume.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels queued and running preloads for every URL held by the shared PreloadManager
        // instance.
        mPreloadManager.removeAllPreloadTask();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }
}
