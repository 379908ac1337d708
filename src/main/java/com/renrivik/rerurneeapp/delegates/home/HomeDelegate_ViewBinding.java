/*
 * Connects a HomeDelegate to its layout. The constructor fills the pager, indicator and tab label
 * fields. Clicks on both labels and on the iv_shaixuan view go to onTabClick with the clicked
 * view, so that method can switch on its id. unbind clears the fields and detaches the three
 * listeners.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class HomeDelegate_ViewBinding implements Unbinder {
  private HomeDelegate target;

  private View view7f090652;

  private View view7f0906b0;

  private View view7f090278;

  public HomeDelegate_ViewBinding(final HomeDelegate target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The indicator is bound as a plain View with no type check, since it is used only as an
    // animation target.
    target.mTabIndicator = Utils.findRequiredView(source, R.id.tab_bottom, "field 'mTabIndicator'");
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'mTvRecommend' and method 'onTabClick'");
    target.mTvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    view7f090652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets one handler serve all three views by checking their ids.
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'mTvVideo' and method 'onTabClick'");
    target.mTvVideo = Utils.castView(view, R.id.tv_video, "field 'mTvVideo'", TextView.class);
    view7f0906b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "method 'onTabClick'");
    view7f090278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeDelegate target = this.target;
    // Rejects a second unbind once this.target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabIndicator = null;
    target.mTvRecommend = null;
    target.mTvVideo = null;

    // Removing the listeners stops the three views from holding a reference to the delegate.
    view7f090652.setOnClickListener(null);
    view7f090652 = null;
    view7f0906b0.setOnClickListener(null);
    view7f0906b0 = null;
    view7f090278.setOnClickListener(null);
    view7f090278 = null;
  }
}
