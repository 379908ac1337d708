/*
 * Feeds a ViewPager with one full-screen page per video and recycles page views through a private
 * pool. instantiateItem reuses a pooled view or inflates a new one, then fills in the cover,
 * avatar, name, description, location, profile line and like count through a ViewHolder kept in
 * the view's tag. It also registers a preload task for the video URL and sets click handlers for
 * the profile, user video list, like and chat actions. destroyItem detaches the page, cancels that
 * URL's preload task and returns the view to the pool for the next instantiateItem. The like and
 * chat handlers post signed requests and change the page or navigate only when the response code
 * is "200".
 */
package com.renrivik.rerurneeapp.delegates.video.shortvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.ProxyActivity;
import com.renrivik.rerurneeapp.bean.CodeEvent;
import com.renrivik.rerurneeapp.bean.VideoBean;
import com.renrivik.rerurneeapp.delegates.home.RecommendDetailsDelegate;
import com.renrivik.rerurneeapp.delegates.message.ChatFragment;
import com.renrivik.rerurneeapp.delegates.video.VideoListDelegate;
import com.renrivik.rerurneeapp.util.NetCodeUtils;
import com.renrivik.rerurneeapp.views.MusicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Video adapter
 */

public class Tiktok2Adapter extends PagerAdapter {

    /**
     * view pool for recycle
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private Fragment fragment;
    /**
     * The caller's list is stored by reference, so changes to it show up in getCount and in later
     * binds.
     */
    private List<VideoBean.Video> datas;
    /**
     * Used to push the profile, video list and chat screens, and as the context for toasts and the
     * membership dialog.
     */
    private ProxyActivity activity;


    public Tiktok2Adapter(ProxyActivity proxyActivity,Fragment fragment, List<VideoBean.Video> mVideoList) {
        this.datas = mVideoList;
        this.activity = proxyActivity;
        this.fragment = fragment;
    }

    public Tiktok2Adapter(ProxyActivity proxyActivity, List<VideoBean.Video> mVideoList) {
        this.datas = mVideoList;
        this.activity = proxyActivity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;

        // Takes the oldest pooled view first; views enter the pool only in destroyItem, after they
        // are removed from the container.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }

        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new Tiktok2Adapter.ViewHolder(itemView);
        } else {
            // A reused view still carries the holder that its constructor stored with setTag, so
            // the child lookups are not repeated.
            viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
        }

        // Any exception while binding, such as a position outside the list, is printed and
        // swallowed; the view is still added and returned with whatever content it had before.
        try {
            final VideoBean.Video video = datas.get(position);

            PreloadManager preloadManager = PreloadManager.getInstance(context);
            // The URL is registered under this page's position; destroyItem cancels the same task
            // by URL when the page leaves.
            preloadManager.addPreloadTask(video.getUrl(), position);
            Glide.with(context)
                    .load(video.getCover())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .into(viewHolder.mThumb);

            Glide.with(context)
                    .load(video.getFace())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.ic_default_head))
                    .into(viewHolder.ivAvatar);
            viewHolder.tvName.setText(video.getUsername());
            // Every bind either sets or clears the trailing hot icon, because a recycled view may
            // still show the icon from its previous video.
            if(video.getHot() ==1){
                viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_video_hot, 0);
            }else{
                viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            viewHolder.tvInfo.setText(video.getDescription());
            // An is_love of 0 shows the unliked icon; any other value shows the liked one.
            viewHolder.ivLike.setImageResource(video.getIs_love()==0? R.mipmap.ic_video_unlike : R.mipmap.ic_video_like);

            // An empty province is shown as it is; otherwise province and address are joined, e.g.
            // "A" and "B" give "A-B".
            String location = TextUtils.isEmpty(video.getProvince())?video.getProvince():video.getProvince()+"-"+video.getAddress();
            viewHolder.tvLocation.setText(location);
            // For age 25, height 170 and job "X" this reads "25岁 | 170cm | X"; the same string is
            // passed on when the music icon opens the user's video list.
            String  info = video.getAge()+"岁 | " +video.getHeight()+"cm | "+video.getJob();
            viewHolder.tvAgeInfo.setText(info);
            // Only a positive count is shown; otherwise the label is cleared.
            if(video.getLove_num() >0){
                viewHolder.tvLikeNum.setText(""+video.getLove_num());
            }else{
                viewHolder.tvLikeNum.setText("");
            }

            // The listeners capture this holder and the video bound now; each new bind replaces
            // the listeners on the same views.
            final Tiktok2Adapter.ViewHolder holder = viewHolder;

            viewHolder.ivMusic.setOnClickListener(v->{
                // Passes the location text currently shown on the page rather than computing it
                // again.
                activity.start(VideoListDelegate.newInstance("video",video.getUsername(),String.valueOf(video.getUserid()),"",info,video.getFace(),holder.tvLocation.getText().toString()));
            });

            viewHolder.ivAvatar.setOnClickListener(v->{
                //跳转详情页
                activity.start(RecommendDetailsDelegate.newInstance(video.getUserid()+"",video.getIm_name(),0));
            });

            // The request is signed by buildWithSig and posted; the page changes only in the
            // success callback, and only when code is "200".
            viewHolder.ivLike.setOnClickListener(v->{
                RestClient.builder()
                        .url("dynamic/love")
                        .params("touserid",video.getUserid()+"")
                        .params("dynaid",video.getDynaid()+"")
                        .success(responnse->{
                            JSONObject object = JSONObject.parseObject(responnse);
                            if(object.getString("code").equals("200")){
                                holder.ivLike.setImageResource(R.mipmap.ic_video_like);
                                video.setIs_love(1);
                                // Shows the stored count plus one, e.g. 4 becomes 5; love_num in
                                // the bean is left as it is, while is_love is set to 1 so a later
                                // bind shows the liked icon.
                                holder.tvLikeNum.setText(String.valueOf(video.getLove_num()+1));
                                AnimatorSet as = new AnimatorSet();
                                // All six animators start together and are ordered by their start
                                // delays: on both axes the icon shrinks from 1 to 0.1 during 0-150
                                // ms, grows to 1.3 during 150-250 ms and settles back to 1 during
                                // 250-300 ms.
                                as.play(scale(holder.ivLike,"scaleX",1,.1f,150,0))
                                        .with(scale(holder.ivLike,"scaleY",1,.1f,150,0))
                                        .with(scale(holder.ivLike,"scaleX",.1f,1.3f,100,150))
                                        .with(scale(holder.ivLike,"scaleY",.1f,1.3f,100,150))
                                        .with(scale(holder.ivLike,"scaleX",1.3f,1f,50,250))
                                        .with(scale(holder.ivLike,"scaleY",1.3f,1f,50,250));
                                as.start();
                                notifyDataSetChanged();
                            }
                        })
                        .buildWithSig().post();
            });

            // Asks the server about this user by im_name before any chat screen opens.
            viewHolder.tvChat.setOnClickListener(v->{
                RestClient.builder()
                        .url("index/notify")
                        .params("im_name",video.getIm_name())
                        .success(responnse->{
                            JSONObject object = JSONObject.parseObject(responnse);

                            if(object.getString("code").equals("200")){
                                JSONObject dataBean = object.getJSONObject("data");
                                if(dataBean!=null){
                                    int ismember = Integer.parseInt(dataBean.getString("is_member"));
                                    // is_member values 1 and 2 open the chat; any other value
                                    // sends code 20115 with the renzhen_dialog text to
                                    // NetCodeUtils.
                                    if(ismember == 1 || ismember == 2){
                                        activity.start(ChatFragment.newInstance(video.getIm_name(),"1"));
                                    }else{
                                        NetCodeUtils.getInstance(activity).withActivity(activity).handlerNetCodeEvent(new CodeEvent("",20115,activity.getString(R.string.renzhen_dialog)));
                                    }
                                }else{
                                    // Reached when code is "200" but data is absent; the server's
                                    // msg is shown with duration 1, which is Toast.LENGTH_LONG.
                                    Toast.makeText(activity,object.getString("msg"),1).show();
                                }
                            }
                        })
                        .buildWithSig().post();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set after binding, even when binding failed, so the holder keeps the position this view
        // was last instantiated for.
        viewHolder.mPosition = position;

        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning its key.
        container.addView(itemView);
        return itemView;
    }
    /**
     * Builds one linear animator for the named float property (such as scaleX), going from from to
     * to over time ms after delayTime ms; the caller starts it, here through an AnimatorSet.
     */
    public static ObjectAnimator scale(View view, String styleName, float from, float to, long time, long delayTime) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, styleName, from, to);
        translation.setInterpolator(new LinearInterpolator());
        translation.setStartDelay(delayTime);
        translation.setDuration(time);
        return translation;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // The view is removed first so instantiateItem can add it again later without it still
        // having a parent.
        container.removeView(view);

        // If position is no longer valid for the list, the preload cancel is skipped and a stack
        // trace is printed, but the view is still pooled.
        try {
            VideoBean.Video video = datas.get(position);

            PreloadManager preloadManager = PreloadManager.getInstance(container.getContext());
            String url = video.getUrl();
            //取消预加载任务
            preloadManager.removePreloadTask(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The pool gains one view per destroyed page and loses one for each instantiateItem that
        // finds it non-empty.
        mViewPool.add(view);
    }

    /**
     * Caches the child views of one item_tik_tok page and stores itself as the item view's tag so
     * that a recycled view can get it back.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        public ImageView mThumb;
        public RelativeLayout mPlayerContainer;
        public int mPosition;
        public ImageView ivAvatar;
        public TextView tvName;
        public TextView tvInfo;
        public TextView tvLocation;
        public MusicView ivMusic;
        public TextView tvChat;
        public ImageView ivLike;
        public TextView tvLikeNum;
        public TextView tvAgeInfo;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView, not across the whole item.
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ivLike = itemView.findViewById(R.id.iv_like);
            tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvAgeInfo = itemView.findViewById(R.id.tv_age_info);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLocation = itemView.findViewById(R.id.tv_location);
            tvChat = itemView.findViewById(R.id.tv_chat);
            ivMusic = itemView.findViewById(R.id.iv_music);

            // instantiateItem needs this tag when reusing a pooled view, because it casts the tag
            // back to ViewHolder.
            itemView.setTag(this);
        }
    }
}
