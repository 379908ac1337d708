/*
 * Connects SetWagesDelegate's annotated fields to views in the inflated root view and sends clicks
 * on topbar_back to its onViewClicked. The constructor needs the layout already inflated. unbind
 * undoes each assignment and may run only once.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class SetWagesDelegate_ViewBinding implements Unbinder {
  private SetWagesDelegate target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been cleared.
   */
  private View topbarBackView;

  @UiThread
  public SetWagesDelegate_ViewBinding(final SetWagesDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    topbarBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap on
    // back runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWagesDelegate target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.contentTv = null;
    target.mRecyclerView = null;

    // Detaching the listener stops the view from keeping a reference to the delegate through the
    // anonymous listener.
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }
}
