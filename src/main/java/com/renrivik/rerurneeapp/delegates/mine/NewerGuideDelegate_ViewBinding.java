/*
 * Attaches the views of a NewerGuideDelegate layout to the delegate's fields and sends clicks on
 * the back view to the delegate's onViewClicked. The constructor looks up each view by id inside
 * source and casts it to the field's type. The back view is also kept here so that unbind can
 * remove its listener. unbind then clears the delegate's fields, and a second call on the same
 * binding throws.
 */
package com.renrivik.rerurneeapp.delegates.mine;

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

public class NewerGuideDelegate_ViewBinding implements Unbinder {
  private NewerGuideDelegate target;

  private View topbarBackView;

  @UiThread
  public NewerGuideDelegate_ViewBinding(final NewerGuideDelegate target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when source has no view with
    // this id, so a layout without topbar_back fails here rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    topbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.topbarBtn = Utils.findRequiredViewAsType(source, R.id.topbar_btn, "field 'topbarBtn'", Button.class);
    target.bannerViewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'bannerViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewerGuideDelegate target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated call fails fast instead
    // of touching a delegate that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.topbarBtn = null;
    target.bannerViewpager = null;

    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }
}
