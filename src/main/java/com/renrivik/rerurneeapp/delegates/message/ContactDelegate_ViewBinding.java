/*
 * Connects ContactDelegate's layout to its fields and click handlers. The constructor looks up
 * three views from the root, and sets debounced click listeners on right_img, tv_fangpian and
 * layout_fangpian_close that call onMore, onFangpian and onFangpianClose. unbind nulls those
 * fields and detaches the listeners.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class ContactDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private ContactDelegate target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View viewRightImg;
  private View viewFangpian;
  private View viewFangpianClose;

  public ContactDelegate_ViewBinding(final ContactDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout; the quoted string names
    // the field in that error.
    target.layoutFangpian = Utils.findRequiredViewAsType(source, R.id.layout_fangpian, "field 'layoutFangpian'", RelativeLayout.class);
    // right_img is both a bound field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.right_img, "field 'ivMore' and method 'onMore'");
    target.ivMore = Utils.castView(view, R.id.right_img, "field 'ivMore'", ImageView.class);
    viewRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rvMessage, "field 'rvMessage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_fangpian, "method 'onFangpian'");
    viewFangpian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFangpian();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fangpian_close, "method 'onFangpianClose'");
    viewFangpianClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFangpianClose();
      }
    });
  }

  @Override
  public void unbind() {
    ContactDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFangpian = null;
    target.ivMore = null;
    target.rvMessage = null;

    // Detaching each listener drops its reference to the target, since every listener captured it.
    viewRightImg.setOnClickListener(null);
    viewRightImg = null;
    viewFangpian.setOnClickListener(null);
    viewFangpian = null;
    viewFangpianClose.setOnClickListener(null);
    viewFangpianClose = null;
  }
}
