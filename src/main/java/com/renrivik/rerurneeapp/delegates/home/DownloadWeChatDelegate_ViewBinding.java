/*
 * Binds DownloadWeChatDelegate's views from its root view. The constructor fills topbarBack,
 * topbarTitle, upload_iv and btnContinue. Clicks on topbarBack and btnContinue go to
 * onViewClicked, which switches on the view id. unbind clears those fields and both listeners, and
 * it may run only once.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class DownloadWeChatDelegate_ViewBinding implements Unbinder {
  private DownloadWeChatDelegate target;

  /**
   * Holds the back view only so that unbind can detach its listener. The field below does the same
   * for btnContinue.
   */
  private View view7f090375;

  private View view7f090085;

  @UiThread
  public DownloadWeChatDelegate_ViewBinding(final DownloadWeChatDelegate target, View source) {
    this.target = target;

    View view;
    // The back view is both a bound field and a click source. It is found once, cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view7f090375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.upload_iv = Utils.findRequiredViewAsType(source, R.id.upload_iv, "field 'upload_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view7f090085 = view;
    // The debouncing listener keeps a quick double tap on continue from starting two chatdown
    // requests.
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
    DownloadWeChatDelegate target = this.target;
    // A second unbind throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.upload_iv = null;
    target.btnContinue = null;

    view7f090375.setOnClickListener(null);
    view7f090375 = null;
    view7f090085.setOnClickListener(null);
    view7f090085 = null;
  }
}
