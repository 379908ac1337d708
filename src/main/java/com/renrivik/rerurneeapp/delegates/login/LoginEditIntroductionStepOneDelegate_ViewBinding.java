/*
 * Connects LoginEditIntroductionStepOneDelegate to its inflated layout. The constructor looks up
 * each view by id, stores it in the delegate's fields, and wires three click targets to onNext,
 * onParent and onBack. The clickable views are also kept here, so unbind can detach their
 * listeners after clearing the delegate's fields.
 */
package com.renrivik.rerurneeapp.delegates.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class LoginEditIntroductionStepOneDelegate_ViewBinding implements Unbinder {
  private LoginEditIntroductionStepOneDelegate target;

  private View btnContinueView;
  private View layoutParentView;
  private View topbarBackView;

  public LoginEditIntroductionStepOneDelegate_ViewBinding(
      final LoginEditIntroductionStepOneDelegate target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw IllegalStateException quoting the description string, so
    // the layout must contain every id used here.
    target.mEtIntroduction = Utils.findRequiredViewAsType(source, R.id.edit_introduction, "field 'mEtIntroduction'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'mBtnContinue' and method 'onNext'");
    target.mBtnContinue = Utils.castView(view, R.id.btn_continue, "field 'mBtnContinue'", Button.class);
    btnContinueView = view;
    // Rapid repeat taps are dropped before reaching onNext, which keeps one double tap from
    // posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.layoutLoginTitle = Utils.findRequiredViewAsType(source, R.id.layout_login_title, "field 'layoutLoginTitle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    // This view is needed only for its click, so no delegate field receives it.
    view = Utils.findRequiredView(source, R.id.layout_parent, "method 'onParent'");
    layoutParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParent();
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
    // The target is cleared first, so a second unbind finds null and throws instead of running
    // twice.
    LoginEditIntroductionStepOneDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtIntroduction = null;
    target.mBtnContinue = null;
    target.layoutTitle = null;
    target.layoutLoginTitle = null;
    target.tvTitle = null;

    // Detaching the listeners stops the retained views from holding the delegate through their
    // click callbacks.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    layoutParentView.setOnClickListener(null);
    layoutParentView = null;
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }
}
