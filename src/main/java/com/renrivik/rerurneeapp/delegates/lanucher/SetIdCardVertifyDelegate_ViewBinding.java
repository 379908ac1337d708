/*
 * Binds SetIdCardVertifyDelegate's views from an inflated layout, wires its clicks, and releases
 * both in unbind. The constructor finds each required view in source and stores it in the
 * delegate's fields. It gives the back button, the rengong_tv text and the continue and skip
 * buttons debounced listeners, all of which call the single onViewClicked method. The four
 * clickable views are also kept here so that unbind can detach their listeners. unbind may run
 * only once.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class SetIdCardVertifyDelegate_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private SetIdCardVertifyDelegate target;

  /**
   * Each of these four fields holds a clickable view only so that unbind can remove its listener
   * later.
   */
  private View view2131297141;

  private View view2131296974;

  private View view2131296389;

  private View view2131296414;

  @UiThread
  public SetIdCardVertifyDelegate_ViewBinding(final SetIdCardVertifyDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description if the layout lacks the view,
    // so a layout mismatch fails at bind time.
    target.topbarView = Utils.findRequiredView(source, R.id.titlebar, "field 'topbarView'");
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view2131297141 = view;
    // Debounced so that rapid repeated taps are collapsed. The delegate tells the four sources
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.idEdit = Utils.findRequiredViewAsType(source, R.id.id_edit, "field 'idEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rengong_tv, "field 'renTv' and method 'onViewClicked'");
    target.renTv = Utils.castView(view, R.id.rengong_tv, "field 'renTv'", TextView.class);
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    view2131296414 = view;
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
    SetIdCardVertifyDelegate target = this.target;
    // Reading and nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarView = null;
    target.topbarBack = null;
    target.nameEdit = null;
    target.idEdit = null;
    target.renTv = null;
    target.btnContinue = null;
    target.btnSkip = null;

    // Removing the listeners keeps a late click from calling onViewClicked on a delegate whose
    // view fields are now null.
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
  }
}
