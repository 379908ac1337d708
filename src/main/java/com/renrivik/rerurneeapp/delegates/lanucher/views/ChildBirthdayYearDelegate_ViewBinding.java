/*
 * Binds and later clears the outRecyclerView field of ChildBirthdayYearDelegate for ButterKnife.
 */
package com.renrivik.rerurneeapp.delegates.lanucher.views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class ChildBirthdayYearDelegate_ViewBinding implements Unbinder {
  private ChildBirthdayYearDelegate target;

  @UiThread
  public ChildBirthdayYearDelegate_ViewBinding(ChildBirthdayYearDelegate target, View source) {
    this.target = target;

    // Looks up R.id.outer_recycler in source and casts it to RecyclerView; the string names the
    // field in its error message.
    target.outRecyclerView = Utils.findRequiredViewAsType(source, R.id.outer_recycler, "field 'outRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildBirthdayYearDelegate target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outRecyclerView = null;
  }
}
