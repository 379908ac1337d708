/*
 * Binds views found under a root view into the fields of a MineRoseDelegate with the ButterKnife
 * library, and routes eight of them to the delegate's single onClick method. The constructor does
 * every lookup at once, so a layout that lacks any listed id fails straight away instead of
 * leaving a null field. unbind later reverses both steps. The private View fields exist only so
 * unbind can detach the listeners it set, and target doubles as the flag that the binding is still
 * live.
 */
package com.renrivik.rerurneeapp.delegates.video.rose;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class MineRoseDelegate_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; unbind clears it first to mark the binding
   * as released.
   */
  private MineRoseDelegate target;

  /**
   * Each lookup passes a description that goes into the error if the id is missing or the view has
   * the wrong type, so the first failing lookup stops the rest of the binding.
   */
  public MineRoseDelegate_ViewBinding(MineRoseDelegate target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvRight field and its click listener, so the cast and the
    // listener always apply to the same view object.
    View view = Utils.findRequiredView(source, R.id.topbar_btn, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.topbar_btn, "field 'tvRight'", TextView.class);
    topbarBtnView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRoseNum = Utils.findRequiredViewAsType(source, R.id.tv_rose_num, "field 'tvRoseNum'", TextView.class);
    // Each price view gets the same kind of handler as the top-bar button, and all of them call
    // target.onClick, so the delegate can tell them apart only by the View it receives.
    view = Utils.findRequiredView(source, R.id.tv_rose_price1, "field 'tvPrice1' and method 'onClick'");
    target.tvPrice1 = Utils.castView(view, R.id.tv_rose_price1, "field 'tvPrice1'", TextView.class);
    tvRosePrice1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rose_price2, "field 'tvPrice2' and method 'onClick'");
    target.tvPrice2 = Utils.castView(view, R.id.tv_rose_price2, "field 'tvPrice2'", TextView.class);
    tvRosePrice2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rose_price3, "field 'tvPrice3' and method 'onClick'");
    target.tvPrice3 = Utils.castView(view, R.id.tv_rose_price3, "field 'tvPrice3'", TextView.class);
    tvRosePrice3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rose_price4, "field 'tvPrice4' and method 'onClick'");
    target.tvPrice4 = Utils.castView(view, R.id.tv_rose_price4, "field 'tvPrice4'", TextView.class);
    tvRosePrice4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rose_price5, "field 'tvPrice5' and method 'onClick'");
    target.tvPrice5 = Utils.castView(view, R.id.tv_rose_price5, "field 'tvPrice5'", TextView.class);
    tvRosePrice5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rose_price6, "field 'tvPrice6' and method 'onClick'");
    target.tvPrice6 = Utils.castView(view, R.id.tv_rose_price6, "field 'tvPrice6'", TextView.class);
    tvRosePrice6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The number and discount views are display-only and get no listener, so unbind just nulls
    // their fields. Discount views exist for slots 4 to 6 only.
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_rose_num1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_rose_num2, "field 'tvNum2'", TextView.class);
    target.tvNum3 = Utils.findRequiredViewAsType(source, R.id.tv_rose_num3, "field 'tvNum3'", TextView.class);
    target.tvNum4 = Utils.findRequiredViewAsType(source, R.id.tv_rose_num4, "field 'tvNum4'", TextView.class);
    target.tvNum5 = Utils.findRequiredViewAsType(source, R.id.tv_rose_num5, "field 'tvNum5'", TextView.class);
    target.tvNum6 = Utils.findRequiredViewAsType(source, R.id.tv_rose_num6, "field 'tvNum6'", TextView.class);
    target.tvDiscountNum4 = Utils.findRequiredViewAsType(source, R.id.tv_rose_discount_num4, "field 'tvDiscountNum4'", TextView.class);
    target.tvDiscountNum5 = Utils.findRequiredViewAsType(source, R.id.tv_rose_discount_num5, "field 'tvDiscountNum5'", TextView.class);
    target.tvDiscountNum6 = Utils.findRequiredViewAsType(source, R.id.tv_rose_discount_num6, "field 'tvDiscountNum6'", TextView.class);
    // The back button has no field on the delegate and is bound only for its click; topbarBackView
    // is kept so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.topbar_back, "method 'onClick'");
    topbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets this.target be cleared before the fields are nulled; a second
    // unbind finds null and throws instead of touching the views again.
    MineRoseDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.tvRoseNum = null;
    target.tvPrice1 = null;
    target.tvPrice2 = null;
    target.tvPrice3 = null;
    target.tvPrice4 = null;
    target.tvPrice5 = null;
    target.tvPrice6 = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.tvNum3 = null;
    target.tvNum4 = null;
    target.tvNum5 = null;
    target.tvNum6 = null;
    target.tvDiscountNum4 = null;
    target.tvDiscountNum5 = null;
    target.tvDiscountNum6 = null;

    // Removing the listeners drops the anonymous classes that capture target, so views that
    // outlive the delegate no longer call into it.
    topbarBtnView.setOnClickListener(null);
    topbarBtnView = null;
    tvRosePrice1View.setOnClickListener(null);
    tvRosePrice1View = null;
    tvRosePrice2View.setOnClickListener(null);
    tvRosePrice2View = null;
    tvRosePrice3View.setOnClickListener(null);
    tvRosePrice3View = null;
    tvRosePrice4View.setOnClickListener(null);
    tvRosePrice4View = null;
    tvRosePrice5View.setOnClickListener(null);
    tvRosePrice5View = null;
    tvRosePrice6View.setOnClickListener(null);
    tvRosePrice6View = null;
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }

  /**
   * Each of these references is set only in the constructor and read only in unbind, which has no
   * other handle on the back view.
   */
  private View topbarBtnView;

  private View tvRosePrice1View;

  private View tvRosePrice2View;

  private View tvRosePrice3View;

  private View tvRosePrice4View;

  private View tvRosePrice5View;

  private View tvRosePrice6View;

  private View topbarBackView;
}
