/*
 * Binds ReportDelegate's layout with ButterKnife. Nine views go into the delegate's fields, and
 * four views get click listeners that all call onViewClicked with the clicked view, which switches
 * on its id. The clicked views are held here so unbind can remove their listeners. unbind nulls
 * every bound field and can run only once.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.renrivik.rerurneeapp.R;

public class ReportDelegate_ViewBinding implements Unbinder {
  private ReportDelegate target;

  private View topbarBackView;

  private View feedTypeLayoutView;

  private View editFeedbackBodyView;

  private View btnLoginView;

  @UiThread
  public ReportDelegate_ViewBinding(final ReportDelegate target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException, with this description in the message, when the
    // id is absent or the view cannot be cast, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", ImageView.class);
    topbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    // feedTypeLayout is declared as a plain View, so the found view is stored without a cast.
    view = Utils.findRequiredView(source, R.id.feed_type_layout, "field 'feedTypeLayout' and method 'onViewClicked'");
    target.feedTypeLayout = view;
    feedTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.feedTypeTv = Utils.findRequiredViewAsType(source, R.id.feed_type_tv, "field 'feedTypeTv'", TextView.class);
    // The edit field gets a listener too, but onViewClicked has an empty case for its id, so its
    // taps fall through the switch without effect.
    view = Utils.findRequiredView(source, R.id.edit_feedback_body, "field 'editFeedbackBody' and method 'onViewClicked'");
    target.editFeedbackBody = Utils.castView(view, R.id.edit_feedback_body, "field 'editFeedbackBody'", EditText.class);
    editFeedbackBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.zongnumber = Utils.findRequiredViewAsType(source, R.id.zongnumber, "field 'zongnumber'", TextView.class);
    target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_upload_pic, "field 'mRvPic'", RecyclerView.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'mPhotoView'", PhotoView.class);
    // btn_login has no field. Only its listener is bound, and tapping it leads to commit() in the
    // delegate.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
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
    ReportDelegate target = this.target;
    // A null target means the bindings were cleared before, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.feedTypeLayout = null;
    target.feedTypeTv = null;
    target.editFeedbackBody = null;
    target.number = null;
    target.zongnumber = null;
    target.mRvPic = null;
    target.mPhotoView = null;

    // Clearing each listener drops the anonymous class capturing target, so the views stop
    // referencing the delegate.
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
    feedTypeLayoutView.setOnClickListener(null);
    feedTypeLayoutView = null;
    editFeedbackBodyView.setOnClickListener(null);
    editFeedbackBodyView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
