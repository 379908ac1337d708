/*
 * Binds SetRenGongVertifyDelegate's title bar, back button, photo area, photo preview, two text
 * fields and continue button from the inflated layout. The back button, photo area and continue
 * button get debounced listeners that all call onViewClicked, which picks the action by view id.
 * unbind clears every field, detaches those three listeners, and throws if called again.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class SetRenGongVertifyDelegate_ViewBinding implements Unbinder {
  private SetRenGongVertifyDelegate target;

  private View view2131297141;

  private View view2131296310;

  private View view2131296389;

  @UiThread
  public SetRenGongVertifyDelegate_ViewBinding(final SetRenGongVertifyDelegate target,
      View source) {
    this.target = target;

    View view;
    target.topbarView = Utils.findRequiredView(source, R.id.titlebar, "field 'topbarView'");
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    view2131297141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_photo_layout, "field 'addPhotoLayout' and method 'onViewClicked'");
    // The photo area is bound as a plain View, so no cast is needed.
    target.addPhotoLayout = view;
    view2131296310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step.
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photoIv'", ImageView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.idEdit = Utils.findRequiredViewAsType(source, R.id.id_edit, "field 'idEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    view2131296389 = view;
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
    SetRenGongVertifyDelegate target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarView = null;
    target.topbarBack = null;
    target.addPhotoLayout = null;
    target.photoIv = null;
    target.nameEdit = null;
    target.idEdit = null;
    target.btnContinue = null;

    // Detaching the listeners stops late clicks from reaching onViewClicked after its fields were
    // nulled.
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
    view2131296310.setOnClickListener(null);
    view2131296310 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
