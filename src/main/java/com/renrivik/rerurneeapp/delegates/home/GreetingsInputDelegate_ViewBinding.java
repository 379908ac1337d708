/*
 * Connects a GreetingsInputDelegate to its layout. The constructor fills the four view fields and
 * routes the back and right-hand top-bar buttons, through debounced listeners, to onBack and
 * onSave. unbind clears those fields and detaches both listeners.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class GreetingsInputDelegate_ViewBinding implements Unbinder {
  private GreetingsInputDelegate target;

  /**
   * Holds the back button only so unbind can remove its listener; the next field does the same for
   * the save button.
   */
  private View view7f090533;

  private View view7f090534;

  public GreetingsInputDelegate_ViewBinding(final GreetingsInputDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description when the id is missing from source
    // or the view has the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'mTvTitle'", TextView.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_greeting_input, "field 'mEtInput'", EditText.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_greeting_input_count, "field 'mTvCount'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_greeting_input_tips, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topbar_back, "method 'onBack'");
    view7f090533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_btn, "method 'onSave'");
    view7f090534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    GreetingsInputDelegate target = this.target;
    // Guards against a second unbind, since this.target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mEtInput = null;
    target.mTvCount = null;
    target.mTvTips = null;

    // Detaching the listeners stops the two views from holding a reference to the delegate.
    view7f090533.setOnClickListener(null);
    view7f090533 = null;
    view7f090534.setOnClickListener(null);
    view7f090534 = null;
  }
}
