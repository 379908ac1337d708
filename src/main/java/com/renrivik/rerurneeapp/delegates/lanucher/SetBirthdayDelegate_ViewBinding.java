/*
 * Connects SetBirthdayDelegate to its layout. The constructor looks up the back button, tab
 * indicator and pager by id, assigns them to the delegate's fields and routes back-button clicks
 * to onViewClicked through a debouncing listener. unbind reverses this once, clearing the fields
 * and the listener.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SetBirthdayDelegate_ViewBinding implements Unbinder {
  private SetBirthdayDelegate target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view7f0800cd;

  @UiThread
  public SetBirthdayDelegate_ViewBinding(final SetBirthdayDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id, so the layout must contain every bound
    // view.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view7f0800cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator4, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetBirthdayDelegate target = this.target;
    // A second unbind is an error because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.magicIndicator = null;
    target.viewPager = null;

    view7f0800cd.setOnClickListener(null);
    view7f0800cd = null;
  }
}
