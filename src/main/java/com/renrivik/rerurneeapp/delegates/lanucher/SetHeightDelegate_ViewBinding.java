/*
 * Connects SetHeightDelegate's annotated fields and click handler to the inflated views, and
 * undoes this on unbind. The constructor finds the back view and the list by id and fails if
 * either is missing. Debounced clicks on the back view are sent to onViewClicked.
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

public class SetHeightDelegate_ViewBinding implements Unbinder {
  private SetHeightDelegate target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View view2131297141;

  @UiThread
  public SetHeightDelegate_ViewBinding(final SetHeightDelegate target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHeightDelegate target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.mRecyclerView = null;

    view2131297141.setOnClickListener(null);
    view2131297141 = null;
  }
}
