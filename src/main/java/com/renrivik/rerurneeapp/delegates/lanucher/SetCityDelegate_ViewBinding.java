/*
 * Connects SetCityDelegate to its layout. The constructor finds the back button, picker and
 * continue button by id and assigns them to the delegate. It gives both buttons a debouncing
 * listener that forwards to onViewClicked, where the id picks the action. unbind may run once; it
 * clears the fields and both listeners.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;
import com.zyyoona7.picker.OptionsPickerView;

public class SetCityDelegate_ViewBinding implements Unbinder {
  private SetCityDelegate target;

  /**
   * The two clickable views are held so unbind can detach their listeners.
   */
  private View view7f0800cd;

  private View view7f080064;

  @UiThread
  public SetCityDelegate_ViewBinding(final SetCityDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view7f0800cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cityPickView = Utils.findRequiredViewAsType(source, R.id.opv_city, "field 'cityPickView'", OptionsPickerView.class);
    // Reuses the view variable, since the back button is already stored in its own field.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCityDelegate target = this.target;
    // Throws on a repeat call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.cityPickView = null;
    target.btnContinue = null;

    view7f0800cd.setOnClickListener(null);
    view7f0800cd = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
  }
}
