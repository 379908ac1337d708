/*
 * Connects VipRightsDelegate's five annotated fields to views in the inflated root view and sends
 * clicks on topbar_back, buy_vip_tv and bottom_buy_layout to its onViewClicked. Each clickable
 * view is also kept in its own field so unbind can detach its listener. unbind clears the fields
 * and listeners and may run only once.
 */
package com.renrivik.rerurneeapp.delegates.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class VipRightsDelegate_ViewBinding implements Unbinder {
  private VipRightsDelegate target;

  private View topbarBackView;

  /**
   * Held separately from target.buyVipTv so its listener can still be removed after the target's
   * field is set to null.
   */
  private View buyVipTvView;

  private View bottomBuyLayoutView;

  @UiThread
  public VipRightsDelegate_ViewBinding(final VipRightsDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    topbarBackView = view;
    // Each clickable view gets its own debouncing listener, so rapid repeated taps on it call
    // onViewClicked once, as in the other two registrations below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_vip_tv, "field 'buyVipTv' and method 'onViewClicked'");
    target.buyVipTv = Utils.castView(view, R.id.buy_vip_tv, "field 'buyVipTv'", TextView.class);
    buyVipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_buy_layout, "field 'bottomBuyLayout' and method 'onViewClicked'");
    // No cast is needed because bottomBuyLayout is declared as a plain View.
    target.bottomBuyLayout = view;
    bottomBuyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bottomBuyTv = Utils.findRequiredViewAsType(source, R.id.bottom_buy_tv, "field 'bottomBuyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRightsDelegate target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.buyVipTv = null;
    target.bottomBuyLayout = null;
    target.bottomBuyTv = null;

    // Removing all three listeners drops the last references from these views back to the
    // delegate.
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
    buyVipTvView.setOnClickListener(null);
    buyVipTvView = null;
    bottomBuyLayoutView.setOnClickListener(null);
    bottomBuyLayoutView = null;
  }
}
