/*
 * Binds VipDelegate's list, refresh layout and no-network view from the root view, and sends
 * clicks on the refresh button to onViewClicked. Missing views make Utils throw. unbind nulls the
 * fields and removes the listener, and it refuses to run twice.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VipDelegate_ViewBinding implements Unbinder {
  private VipDelegate target;

  private View view2131296973;

  @UiThread
  public VipDelegate_ViewBinding(final VipDelegate target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Bound as a plain View, so the caller can toggle its visibility without a cast.
    target.networkLayout = Utils.findRequiredView(source, R.id.no_network_layout, "field 'networkLayout'");
    // The refresh button gets only a click listener and no field on the delegate.
    view = Utils.findRequiredView(source, R.id.refresh_btn, "method 'onViewClicked'");
    view2131296973 = view;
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
    VipDelegate target = this.target;
    // Throws if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.networkLayout = null;

    // Clearing the listener stops the retained button from calling back into a released delegate.
    view2131296973.setOnClickListener(null);
    view2131296973 = null;
  }
}
