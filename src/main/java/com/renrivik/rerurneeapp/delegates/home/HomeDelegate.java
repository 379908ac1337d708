/*
 * Hosts a two-page ViewPager with a tab bar whose indicator slides between the two tab labels. The
 * first page is always RecommendDelegate, and the second depends on a stored profile value. The
 * indicator animators are built once the tab labels have been laid out. Page changes, from swipes
 * or from taps on the labels, start the matching animator, and mAnimating guards against overlap.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.adapter.ExamplePagerAdapter;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.renrivik.rerurneeapp.delegates.video.shortvideo.ShortVideosDelegate;

import java.util.ArrayList;

@Deprecated public class HomeDelegate extends LeftDelegate {

  /**
   * True while an indicator animator runs. It is set in onPageSelected and cleared by the shared
   * listener's onAnimationEnd.
   */
  private boolean mAnimating;
  /**
   * animator1 slides the indicator back to the first tab and animator2 slides it to the second.
   * Both stay null until the first layout pass in which the labels' right edges differ.
   */
  ObjectAnimator animator1, animator2;
  Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
    @Override public void onAnimationStart(Animator animator) {

    }

    @Override public void onAnimationEnd(Animator animator) {
      mAnimating = false;
    }

    @Override public void onAnimationCancel(Animator animator) {

    }

    @Override public void onAnimationRepeat(Animator animator) {

    }
  };

  private ArrayList<LeftDelegate> mDelegates;
  private ArrayList<String> mTitleDataList;

  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.tab_bottom) View mTabIndicator;
  @BindView(R.id.tv_recommend) TextView mTvRecommend;
  @BindView(R.id.tv_video) TextView mTvVideo;
  private int mTabIndicatorDis;

  @Override public Object setLayout() {
    return R.layout.delegate_home;
  }

  @Override public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
    mDelegates = new ArrayList<>();
    mTitleDataList = new ArrayList<>();
    mTitleDataList.add("推荐");
    mDelegates.add(new RecommendDelegate());

    // When the profile value "is_show" equals "2", the second page is ShortVideosDelegate;
    // otherwise it is HomeVipDelegate. Both lists are filled in the same order, so index 1 matches
    // in each.
    if (TextUtils.equals(LeftPreference.getCustomAppProfile("is_show"), "2")) {
      mTitleDataList.add("视频");
      mDelegates.add(new ShortVideosDelegate());
      mTvVideo.setText("视频");
    } else {
      mTitleDataList.add("会员");
      mDelegates.add(new HomeVipDelegate());
      mTvVideo.setText("会员");
    }

    mViewPager.setAdapter(
        new ExamplePagerAdapter(getChildFragmentManager(), mTitleDataList, mDelegates));
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(
          int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // A running indicator animation is ended at once so the new selection can animate. The
        // flag is cleared only in onAnimationEnd.
        if (mAnimating) {
          (animator1.isStarted() ? animator1 : animator2).end();
        }
        if (!mAnimating) {
          // The flag is set only when the animators exist, so a page change before layout leaves
          // it false and starts nothing.
          mAnimating = animator1 != null;
          if (position == 1) {
            if (animator2 != null) {
              animator2.start();
            }
          } else if (position == 0) {
            if (animator1 != null) {
              animator1.start();
            }
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // This listener stays registered and runs on every layout pass, but the animator1 null check
    // limits creation to the first pass with a nonzero distance. For example, right edges of 200
    // px and 440 px give 240, so animator2 moves the indicator from 0 to 240 over 200 ms and
    // animator1 moves it back.
    mTvVideo.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      mTabIndicatorDis = mTvVideo.getRight() - mTvRecommend.getRight();
      if (mTabIndicatorDis != 0 && animator1 == null) {
        animator1 = ObjectAnimator.ofFloat(mTabIndicator, "translationX", mTabIndicatorDis, 0)
            .setDuration(200);
        animator2 = ObjectAnimator.ofFloat(mTabIndicator, "translationX", 0, mTabIndicatorDis)
            .setDuration(200);
        animator1.addListener(animatorListener);
        animator2.addListener(animatorListener);
      }
    });
  }

  @OnClick({ R.id.iv_shaixuan, R.id.tv_recommend, R.id.tv_video })
  void onTabClick(View view) {
    switch (view.getId()) {
      case R.id.iv_shaixuan:
        getParentDelegate().start(new FilterDelegate());
        break;
      case R.id.tv_recommend:
        // Only the pager is changed here; the indicator then moves through onPageSelected.
        mViewPager.setCurrentItem(0);
        break;
      case R.id.tv_video:
        mViewPager.setCurrentItem(1);
        break;
      default:
        break;
    }
  }
}
