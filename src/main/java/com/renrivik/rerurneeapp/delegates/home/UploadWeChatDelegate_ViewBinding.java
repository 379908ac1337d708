/*
 * Connects UploadWeChatDelegate's view fields to views under the given root, and routes clicks on
 * the back label, image and continue button to onViewClicked. The constructor finds each view by
 * id, and Utils throws if one is missing or has the wrong type. unbind clears the fields and
 * listeners; afterwards the delegate's view fields are null, which is why its picker callback
 * checks upload_iv before use.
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

public class UploadWeChatDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private UploadWeChatDelegate target;

  /**
   * The three clickable views are kept so that unbind can remove their click listeners.
   */
  private View view2131297141;

  private View view2131297342;

  private View view2131296389;

  @UiThread
  public UploadWeChatDelegate_ViewBinding(final UploadWeChatDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view2131297141 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upload_iv, "field 'upload_iv' and method 'onViewClicked'");
    target.upload_iv = Utils.castView(view, R.id.upload_iv, "field 'upload_iv'", ImageView.class);
    view2131297342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.uploadReject = Utils.findRequiredViewAsType(source, R.id.upload_reject, "field 'uploadReject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ruleTv1 = Utils.findRequiredViewAsType(source, R.id.wechat_rule_tv1, "field 'ruleTv1'", TextView.class);
    target.ruleTv2 = Utils.findRequiredViewAsType(source, R.id.wechat_rule_tv2, "field 'ruleTv2'", TextView.class);
    target.ruleTv3 = Utils.findRequiredViewAsType(source, R.id.wechat_rule_tv3, "field 'ruleTv3'", TextView.class);
    target.ruleTv4 = Utils.findRequiredViewAsType(source, R.id.wechat_rule_tv4, "field 'ruleTv4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadWeChatDelegate target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.upload_iv = null;
    target.uploadReject = null;
    target.btnContinue = null;
    target.ruleTv1 = null;
    target.ruleTv2 = null;
    target.ruleTv3 = null;
    target.ruleTv4 = null;

    // Removing the listeners stops a view that outlives the binding from calling into the old
    // delegate.
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131297342.setOnClickListener(null);
    view2131297342 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
