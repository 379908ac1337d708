/*
 * Plays one video in a loop after decrypting its URL with aesKey. For another user's video, it
 * first asks the server whether the viewer may watch. A non-empty userid triggers is-look: code
 * 200 hides the unlock overlay, and any other code shows it and queries is-selected to choose
 * between the review-pending view and the not-uploaded prompt. Playback is set up after is-look
 * answers, whatever the code. An empty userid hides the overlay and plays at once. Visibility
 * callbacks pause and resume, and onDestroyView releases the player.
 */
package com.renrivik.rerurneeapp.delegates.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dueeeke.videoplayer.player.VideoView;
import com.renrivik.jo3.core.net.RestClentBuilder;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.video.shortvideo.TikTokController;
import com.renrivik.rerurneeapp.delegates.video.shortvideo.TikTokView;
import com.renrivik.rerurneeapp.util.AES;

public class VideoPlayDelegate extends LeftDelegate {
    @BindView(R.id.videoplayer)
    VideoView videoView;
    @BindView(R.id.tv_noupload)
    TextView noUploadTv;
    @BindView(R.id.ll_shenhe)
    LinearLayout shenheView;
    @BindView(R.id.layout_unlock)
    RelativeLayout layoutUnlock;
    private String aesKey = "YOUR_AES_KEY_16B";

    public static VideoPlayDelegate newInstance(String userid,String url,String dynaid) {
        Bundle args = new Bundle();
        args.putString("dynaid",dynaid);
        args.putString("userid",userid);
        args.putString("url", url);
        VideoPlayDelegate fragment = new VideoPlayDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_video_detail;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
        String userid = getArguments().getString("userid");
        String url = getArguments().getString("url");
        getArguments().getString("dynaid");
        // VideoListDelegate passes "" for userid, so videos opened from the grid take the else
        // branch.
        if(!TextUtils.isEmpty(userid)){
            RestClient.builder().url("dynamic/is-look").params("touserid",userid)
                    .success(response -> {
                        JSONObject object = JSONObject.parseObject(response);
                        if(object.getString("code").equals("200")){
                            layoutUnlock.setVisibility(View.GONE);
                        }else {
                            layoutUnlock.setVisibility(View.VISIBLE);
                            // Locked case: status "1" shows the review-pending view, and any other
                            // status shows the not-uploaded prompt. A null body or null data
                            // leaves both views as they were.
                            RestClentBuilder builder = RestClient.builder()
                                    .url("dynamic/is-selected");
                            builder.success(responnse -> {
                                JSONObject object1 = JSONObject.parseObject(responnse);
                                if (object1 != null && object1.getJSONObject("data") != null) {
                                    JSONObject data = object1.getJSONObject("data");
                                    if(TextUtils.equals(data.getString("status"), "1")){
                                        shenheView.setVisibility(View.VISIBLE);
                                        noUploadTv.setVisibility(View.GONE);
                                    }else {
                                        shenheView.setVisibility(View.GONE);
                                        noUploadTv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }).buildWithSig().post();
                        }
                        // Runs for both is-look outcomes; only the overlay above decides whether
                        // the video is covered. A decrypt failure is caught and logged, and the
                        // player is never started.
                        try {
                            String videoUrl = AES.Decrypt(url,aesKey);
                            videoView.setLooping(true);
                            videoView.setScreenScaleType(5);
                            videoView.setUrl(videoUrl);
                            TikTokController controller = new TikTokController(_mActivity);
                            // The TikTokView component is added before the controller is attached
                            // to the player.
                            controller.addControlComponent(new TikTokView(_mActivity), false);
                            videoView.setVideoController(controller);
                            videoView.start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }).buildWithSig().post();
        }else {
            layoutUnlock.setVisibility(View.GONE);
            // Same player setup as the locked path, run without waiting for a server answer.
            try {
                String videoUrl = AES.Decrypt(url,aesKey);
                videoView.setLooping(true);
                videoView.setScreenScaleType(5);
                videoView.setUrl(videoUrl);
                TikTokController controller = new TikTokController(_mActivity);
                controller.addControlComponent(new TikTokView(_mActivity), false);
                videoView.setVideoController(controller);
                videoView.start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Resumes playback when this screen becomes visible again; the matching pause is in
        // onSupportInvisible.
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            // Releases the player before calling super.onDestroyView.
            videoView.release();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.iv_back,R.id.btn_record})
    void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                // Goes back through the activity's back handling rather than pop().
                _mActivity.onBackPressed();
                break;
            case R.id.btn_record:
                // startWithPop replaces this player with the recording entry screen, so back from
                // there skips the player. "detail" gives recording tag "1".
                startWithPop(VideoDynamicDelegate.newInstance("detail"));
                break;
        }
    }

}
