/*
 * Attaches the start button and the top-bar views of a FaceDelegate layout to the delegate's
 * fields. Clicks on the start button and the back view both go to the delegate's onViewClicked.
 * The two clickable views are also kept here so that unbind can remove their listeners after it
 * clears the delegate's three fields.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class FaceDelegate_ViewBinding implements Unbinder {
  private FaceDelegate target;

  private View btnFaceView;

  private View topbarBackView;

  @UiThread
  public FaceDelegate_ViewBinding(final FaceDelegate target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with its description if source lacks the id. Otherwise the view
    // is cast, stored in the delegate and here, and then given a debouncing listener.
    view = Utils.findRequiredView(source, R.id.btn_face, "field 'btnFace' and method 'onViewClicked'");
    target.btnFace = Utils.castView(view, R.id.btn_face, "field 'btnFace'", Button.class);
    btnFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    topbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceDelegate target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFace = null;
    target.topbarBack = null;
    target.topbarTitle = null;

    btnFaceView.setOnClickListener(null);
    btnFaceView = null;
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }
}
