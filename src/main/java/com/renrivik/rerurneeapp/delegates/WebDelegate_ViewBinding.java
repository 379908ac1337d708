/*
 * Connects a WebDelegate to its inflated layout. The constructor looks up five views under source
 * by id, stores them in the target's fields, and sends clicks on the back and title views through
 * debounced listeners to target.onViewClicked. unbind undoes that once: it nulls the target's view
 * fields and detaches both click listeners, so the views stop holding the target.
 */
package com.renrivik.rerurneeapp.delegates;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class WebDelegate_ViewBinding implements Unbinder {
  private WebDelegate target;

  /**
   * The raw views are kept apart from the target's fields so that unbind can still reach them and
   * detach their listeners after it has nulled target.topbarBack and target.tvTitle.
   */
  private View viewTopbarBack;

  private View viewTopbarTitle;

  public WebDelegate_ViewBinding(final WebDelegate target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, and is used in the
    // message when the view is absent from source.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", ImageView.class);
    viewTopbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    viewTopbarTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no click listener, so only the back and title views reach
    // onViewClicked.
    target.ll_kefu = Utils.findRequiredViewAsType(source, R.id.ll_kefu, "field 'll_kefu'", LinearLayout.class);
    target.tv_fuzhi = Utils.findRequiredViewAsType(source, R.id.tv_fuzhi, "field 'tv_fuzhi'", TextView.class);
    target.tv_wechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tv_wechat'", TextView.class);
  }

  @Override
  public void unbind() {
    WebDelegate target = this.target;
    // this.target is cleared below, so a second call to unbind takes this branch and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.tvTitle = null;
    target.ll_kefu = null;
    target.tv_fuzhi = null;
    target.tv_wechat = null;

    viewTopbarBack.setOnClickListener(null);
    viewTopbarBack = null;
    viewTopbarTitle.setOnClickListener(null);
    viewTopbarTitle = null;
  }
}
