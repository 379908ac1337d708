/*
 * Binds the birthday step's views and click handlers. The constructor looks up each required view
 * in source, stores it on the target, and routes clicks on the continue and back views to onClick
 * and onBack through debouncing listeners. unbind reverses this, nulling the target's fields and
 * detaching both listeners. It works once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.common.widget.picker.ex.DayWheelViewNew;
import com.renrivik.common.widget.picker.ex.MonthWheelViewNew;
import com.renrivik.common.widget.picker.ex.YearWheelView;
import com.renrivik.rerurneeapp.R;

public class LoginEditInfoByBirthdayDelegate_ViewBinding implements Unbinder {
  private LoginEditInfoByBirthdayDelegate target;

  /**
   * Kept so unbind can detach the listener; the back view has no field on the target, so it is
   * held only here.
   */
  private View btnContinueView;

  private View topbarBackView;

  public LoginEditInfoByBirthdayDelegate_ViewBinding(final LoginEditInfoByBirthdayDelegate target,
      View source) {
    this.target = target;

    target.yearWheelView = Utils.findRequiredViewAsType(source, R.id.wv_year, "field 'yearWheelView'", YearWheelView.class);
    target.monthWheelView = Utils.findRequiredViewAsType(source, R.id.wv_month, "field 'monthWheelView'", MonthWheelViewNew.class);
    target.dayWheelView = Utils.findRequiredViewAsType(source, R.id.wv_day, "field 'dayWheelView'", DayWheelViewNew.class);
    View view;
    // One lookup serves both the field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onClick'");
    target.btn_continue = Utils.castView(view, R.id.btn_continue, "field 'btn_continue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_back, "method 'onBack'");
    topbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    final LoginEditInfoByBirthdayDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearWheelView = null;
    target.monthWheelView = null;
    target.dayWheelView = null;
    target.btn_continue = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }
}
