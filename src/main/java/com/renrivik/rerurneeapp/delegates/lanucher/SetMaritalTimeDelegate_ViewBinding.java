/*
 * Binds SetMaritalTimeDelegate's back button, title text and RecyclerView from the inflated
 * layout. Back-button clicks go through a debounced listener to onViewClicked. unbind undoes both
 * and may run only once.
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

public class SetMaritalTimeDelegate_ViewBinding implements Unbinder {
  private SetMaritalTimeDelegate target;

  /**
   * Kept only so that unbind can detach the back button's listener.
   */
  private View view2131297141;

  @UiThread
  public SetMaritalTimeDelegate_ViewBinding(final SetMaritalTimeDelegate target, View source) {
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
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetMaritalTimeDelegate target = this.target;
    // Nulling target before clearing the fields makes any second unbind throw rather than repeat
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.contentTv = null;
    target.mRecyclerView = null;

    view2131297141.setOnClickListener(null);
    view2131297141 = null;
  }
}
