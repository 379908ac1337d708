/*
 * Binds NewBeeDelegate's layout with ButterKnife. It fills the title and back-arrow fields and
 * routes clicks on five views to the single setClickView handler, passing the clicked view so the
 * handler can switch on its id. Each clicked view is remembered here so unbind can detach its
 * listener. unbind nulls the two fields and may be called only once.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class NewBeeDelegate_ViewBinding implements Unbinder {
  private NewBeeDelegate target;

  private View topbarBackView;

  private View tvDetailView;

  private View tvSearchView;

  private View tvToNeedView;

  private View tvLookView;

  @UiThread
  public NewBeeDelegate_ViewBinding(final NewBeeDelegate target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws IllegalStateException here, naming the field, rather
    // than failing later when onBindView sets the title.
    target.topbar_title = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbar_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbar_back' and method 'setClickView'");
    target.topbar_back = Utils.castView(view, R.id.topbar_back, "field 'topbar_back'", ImageView.class);
    topbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, so setClickView sees R.id.topbar_back from getId().
        target.setClickView(p0);
      }
    });
    // The remaining four views have no fields in the delegate; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'setClickView'");
    tvDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'setClickView'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_need, "method 'setClickView'");
    tvToNeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'setClickView'");
    tvLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBeeDelegate target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar_title = null;
    target.topbar_back = null;

    // Removing the listeners drops the anonymous classes that capture the delegate, so the views
    // no longer reference it.
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvToNeedView.setOnClickListener(null);
    tvToNeedView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
  }
}
