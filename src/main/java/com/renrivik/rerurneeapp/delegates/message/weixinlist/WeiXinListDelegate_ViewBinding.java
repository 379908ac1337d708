/*
 * Binds the views of WeiXinListDelegate by id and removes those bindings again. The constructor
 * looks up each required view, casts it to its field type and assigns it to the target. For the
 * back, left and right views it also keeps the view and installs a click listener that forwards to
 * onViewClicked. unbind clears the target fields and those listeners and may be called only once.
 */
package com.renrivik.rerurneeapp.delegates.message.weixinlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class WeiXinListDelegate_ViewBinding implements Unbinder {
  private WeiXinListDelegate target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners after the
   * target fields are cleared.
   */
  private View view2131297141;

  private View view2131296766;

  private View view2131296985;

  @UiThread
  public WeiXinListDelegate_ViewBinding(final WeiXinListDelegate target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when a required view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view2131297141 = view;
    // DebouncingOnClickListener drops closely repeated clicks before passing the click on to the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.left_btn, "field 'leftBtn'", Button.class);
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiXinListDelegate target = this.target;
    // target is set to null right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.viewPager = null;

    // Removing the listeners stops their anonymous classes from keeping the cleared target
    // reachable through the views.
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
  }
}
