/*
 * Wires the views of ViewWechatDelegate. The constructor looks up tv_wechat into mTvWechat and
 * attaches debounced click listeners to tv_clip and topbar_back that call onClip and onBack. It
 * keeps those two views so unbind can detach the listeners and clear the field. unbind works once;
 * a second call throws.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class ViewWechatDelegate_ViewBinding implements Unbinder {
  private ViewWechatDelegate target;

  /**
   * Kept so unbind can remove the listener from this view.
   */
  private View clipViewS;

  private View backView;

  public ViewWechatDelegate_ViewBinding(ViewWechatDelegate target, View source) {
    this.target = target;

    // A required lookup; the description string names the field in the error raised when the id is
    // absent.
    target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_clip, "method 'onClip'");
    clipViewS = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClip();
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ViewWechatDelegate target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWechat = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the delegate.
    clipViewS.setOnClickListener(null);
    clipViewS = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
