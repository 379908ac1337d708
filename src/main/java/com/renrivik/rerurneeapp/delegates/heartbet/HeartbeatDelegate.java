/*
 * Hosts a two-page ViewPager of HeartbeatYourDelegate and YourHeartDelegate under two tab labels,
 * with a tabBottom indicator that slides between them. Binding the view runs initDatas, which
 * first requests page 1 of hi/love-me-list only to load the first two face images into Glide's
 * cache, and then builds the pager. A page change, whether from a swipe or from a label tap that
 * calls setCurrentItem, reaches onPageSelected, which recolours the labels and starts one of two
 * cached ObjectAnimators. The slide distance comes from the labels' measured positions, so
 * createAnimator also runs on each global layout of tvILike.
 */
package com.renrivik.rerurneeapp.delegates.heartbet;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ExamplePagerAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.bean.HeartEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatDelegate extends LeftDelegate {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * titleDatas and delegates are parallel lists: index i gives page i's title and fragment. The
     * order must match the i == 0 check in onPageSelected and the setCurrentItem indices in
     * onViewClicked.
     */
    ArrayList<String> titleDatas = null;
    ArrayList<LeftDelegate> delegates = null;

    @BindView(R.id.tv_like_me)
    TextView tvLikeMe;
    @BindView(R.id.tv_i_like)
    TextView tvILike;
    @BindView(R.id.tab_bottom)
    LinearLayout tabBottom;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    /**
     * Horizontal pixel gap between the right edges of the two labels. For example, right edges of
     * 300 for tvLikeMe and 660 for tvILike give 360, and the indicator's translationX runs between
     * 0 (first tab) and 360 (second tab).
     */
    private int mTabIndicatorDis;//tab指示器

    /**
     * True from the start of an indicator animation until the shared listener's onAnimationEnd
     * clears it.
     */
    private boolean mAnimating;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    Animator.AnimatorListener animatorListener;

    public static HeartbeatDelegate newInstance(boolean show_title) {

        Bundle args = new Bundle();
        args.putBoolean("show_title",show_title);
        HeartbeatDelegate fragment = new HeartbeatDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_heart_bead;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        initDatas();
    }

    private void initDatas() {
        preloadImage();
        titleDatas = new ArrayList<>();
        delegates = new ArrayList<>();
        titleDatas.add("喜欢我的");
        titleDatas.add("我喜欢的");
        delegates.add(new HeartbeatYourDelegate());
        delegates.add(new YourHeartDelegate());
        // The child fragment manager keeps both pages nested under this fragment rather than under
        // the activity.
        viewPager.setAdapter(new ExamplePagerAdapter(getChildFragmentManager(), titleDatas, delegates));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // A selection made while an indicator animation runs cancels that animation and
                // starts the one for the new page. mAnimating is cleared in onAnimationEnd.
                if(mAnimating){
                    // On Android, cancel also fires onAnimationEnd, which clears mAnimating as
                    // well.
                    animator1.cancel();
                    animator2.cancel();
                    mAnimating = false;
                }
                // After the block above this test always passes, so every selection recolours the
                // labels and starts an animation.
                if(!mAnimating){
                    // Builds the animators if no layout pass has built them yet. It re-measures
                    // mTabIndicatorDis but leaves animators that already exist untouched.
                    createAnimator();
                    mAnimating = true;
                    // Page 0 slides the indicator from mTabIndicatorDis back to 0; page 1 slides
                    // it from 0 out to mTabIndicatorDis.
                    if(i == 0){
                        animator1.start();
                        tvLikeMe.setTextColor(getResources().getColor(R.color.white));
                        tvILike.setTextColor(getResources().getColor(R.color.text_gray));
                    }
                    else{
                        animator2.start();
                        tvLikeMe.setTextColor(getResources().getColor(R.color.text_gray));
                        tvILike.setTextColor(getResources().getColor(R.color.white));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void preloadImage() {
        // Only a success callback is set, so a failed request simply leaves the images out of the
        // cache; the list itself is loaded by HeartbeatYourDelegate.
        RestClient.builder()
                .url("hi/love-me-list")
                .params("page",Integer.valueOf(1))
                .success(responnse->{
                    JSONObject jsonObject = JSONObject.parseObject(responnse);
                    if((jsonObject.getString("code").equals("200"))) {
                        HeartEntity bean = new Gson().fromJson(responnse,HeartEntity.class);
                        List<HeartEntity.DataBean.ListsBean> lists = bean.getData().getLists();

                        if(null != lists && lists.size() > 0){
                            // Glide will not start a request tied to a destroyed activity, so the
                            // preload is skipped once the host is gone.
                            if(getActivity() != null && !getActivity().isDestroyed()){
                                Glide.with(_mActivity)
                                        .load(lists.get(0).getFace())
                                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                        .preload();

                                if(lists.size() > 1){
                                    Glide.with(_mActivity)
                                            .load(lists.get(1).getFace())
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                            .preload();
                                }
                            }
                        }
                    }
                })
                .buildWithSig()
                .post();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is never removed, so createAnimator runs on every layout pass. The views
        // are bound by now because onBindView runs first.
        tvILike.getViewTreeObserver().addOnGlobalLayoutListener(() -> createAnimator());
    }

    private void createAnimator() {

        // A single listener is shared by both animators, so the end of either one clears
        // mAnimating.
        if(animatorListener == null){
            animatorListener= new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }

        mTabIndicatorDis = tvILike.getRight() - tvLikeMe.getRight();
        // Each animator is built only once, and its float range stays fixed at the distance
        // measured on that first call. Both run for 200 ms.
        if(animator1 == null){
            animator1  = ObjectAnimator.ofFloat(tabBottom,"translationX",mTabIndicatorDis,0).setDuration(200);
            animator1.addListener(animatorListener);
        }

        if(animator2 == null){
            animator2  = ObjectAnimator.ofFloat(tabBottom,"translationX",0,mTabIndicatorDis).setDuration(200);
            animator2.addListener(animatorListener);
        }

    }

    /**
     * The tab colours are set here as well as in onPageSelected.
     */
    @OnClick({R.id.tv_like_me, R.id.tv_i_like})
    public void onViewClicked(View view) {
        // ViewPager does not report a selection when the tapped page is already current; in that
        // case the labels are recoloured but the indicator does not move.
        switch (view.getId()) {
            case R.id.tv_like_me:
                viewPager.setCurrentItem(0);
                tvLikeMe.setTextColor(getResources().getColor(R.color.white));
                tvILike.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case R.id.tv_i_like:
                viewPager.setCurrentItem(1);
                tvLikeMe.setTextColor(getResources().getColor(R.color.text_gray));
                tvILike.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }
}
