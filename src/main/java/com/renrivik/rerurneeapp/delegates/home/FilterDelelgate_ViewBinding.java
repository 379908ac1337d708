/*
 * Looks up views by id in a source layout, stores each one in a field of a FilterDelelgate, and
 * sends clicks on twelve of those views to the target's single onViewClicked method. The
 * constructor does every lookup and attaches every listener at once, and keeps its own reference
 * to each clickable view. unbind later clears the target's view fields and removes those
 * listeners. unbind may run only once per binding, because a second call finds target already null
 * and throws.
 */
package com.renrivik.rerurneeapp.delegates.home;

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
import com.jaygoo.widget.RangeSeekBar;

public class FilterDelelgate_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as the sign that the bindings were
   * already cleared.
   */
  private FilterDelelgate target;

  /**
   * The clickable views are held here as well as in the target's fields, so unbind can still reach
   * them to remove their listeners after it has nulled the target's fields.
   */
  private View topbarBackView;
  private View ivClearView;
  private View tvOpenVipView;
  private View tvVidioView;
  private View tvIdCardView;
  private View tvCarView;
  private View tvHouseView;
  private View tvShouruView;
  private View tvHunyingStutasView;
  private View btnResetView;
  private View btnQuedingView;
  private View gongzuoSuozaidiView;

  @UiThread
  public FilterDelelgate_ViewBinding(final FilterDelelgate target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and its message
    // includes this description. The description names both the field and the click method, so the
    // error shows what depended on the view.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    // castView checks that the found view is a TextView and throws with the field description if
    // it is not.
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", TextView.class);
    topbarBackView = view;
    // Each listener captures the final constructor parameter, not this.target. Every listener
    // calls the same method with the clicked view, so onViewClicked has to tell the twelve sources
    // apart by v. The debouncing listener drops rapid repeat taps so that one tap yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view gets no listener, so no separate View field is kept for it, and unbind only nulls
    // the target field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both RangeSeekBar views are only assigned here. No range-change listener is attached in this
    // binding.
    target.ageSeekBar = Utils.findRequiredViewAsType(source, R.id.age_seekbar, "field 'ageSeekBar'", RangeSeekBar.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.heightSeekBar = Utils.findRequiredViewAsType(source, R.id.height_seekbar, "field 'heightSeekBar'", RangeSeekBar.class);
    target.tvHight = Utils.findRequiredViewAsType(source, R.id.tv_hight, "field 'tvHight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onViewClicked'");
    target.tvOpenVip = Utils.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'", TextView.class);
    tvOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vidio, "field 'tvVidio' and method 'onViewClicked'");
    target.tvVidio = Utils.castView(view, R.id.tv_vidio, "field 'tvVidio'", TextView.class);
    tvVidioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idcard, "field 'tvIdCard' and method 'onViewClicked'");
    target.tvIdCard = Utils.castView(view, R.id.tv_idcard, "field 'tvIdCard'", TextView.class);
    tvIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_car, "field 'tvCar' and method 'onViewClicked'");
    target.tvCar = Utils.castView(view, R.id.tv_car, "field 'tvCar'", TextView.class);
    tvCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_house, "field 'tvHouse' and method 'onViewClicked'");
    target.tvHouse = Utils.castView(view, R.id.tv_house, "field 'tvHouse'", TextView.class);
    tvHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shouru, "field 'tvShouru' and method 'onViewClicked'");
    target.tvShouru = Utils.castView(view, R.id.tv_shouru, "field 'tvShouru'", TextView.class);
    tvShouruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hunying_stutas, "field 'tvHunyingStutas' and method 'onViewClicked'");
    target.tvHunyingStutas = Utils.castView(view, R.id.tv_hunying_stutas, "field 'tvHunyingStutas'", TextView.class);
    tvHunyingStutasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two Button views use the same lookup, cast and listener pattern as the TextView ones;
    // only the cast type differs.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_queding, "field 'btnQueding' and method 'onViewClicked'");
    target.btnQueding = Utils.castView(view, R.id.btn_queding, "field 'btnQueding'", Button.class);
    btnQuedingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the last clickable view. Together with the eleven before it, it matches the twelve
    // View fields that unbind detaches.
    view = Utils.findRequiredView(source, R.id.gongzuo_suozaidi, "field 'gongzuoSuozaidi' and method 'onViewClicked'");
    target.gongzuoSuozaidi = Utils.castView(view, R.id.gongzuo_suozaidi, "field 'gongzuoSuozaidi'", TextView.class);
    gongzuoSuozaidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local so the null check and all the clearing below use one reference,
    // even though this.target is nulled first.
    FilterDelelgate target = this.target;
    // A second unbind call fails at this point, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views, so the layout can be
    // collected while the target object lives on.
    target.topbarBack = null;
    target.tvTitle = null;
    target.edSearch = null;
    target.ivClear = null;
    target.ageSeekBar = null;
    target.age = null;
    target.heightSeekBar = null;
    target.tvHight = null;
    target.tvOpenVip = null;
    target.tvVidio = null;
    target.tvIdCard = null;
    target.tvCar = null;
    target.tvHouse = null;
    target.tvShouru = null;
    target.tvHunyingStutas = null;
    target.btnReset = null;
    target.btnQueding = null;
    target.gongzuoSuozaidi = null;

    // Removing the listener breaks the link from the view to the anonymous listener, which holds
    // the target. Without this, a view that outlives the binding would keep the target reachable
    // and could still call onViewClicked after unbind.
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvOpenVipView.setOnClickListener(null);
    tvOpenVipView = null;
    tvVidioView.setOnClickListener(null);
    tvVidioView = null;
    tvIdCardView.setOnClickListener(null);
    tvIdCardView = null;
    tvCarView.setOnClickListener(null);
    tvCarView = null;
    tvHouseView.setOnClickListener(null);
    tvHouseView = null;
    tvShouruView.setOnClickListener(null);
    tvShouruView = null;
    tvHunyingStutasView.setOnClickListener(null);
    tvHunyingStutasView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
    btnQuedingView.setOnClickListener(null);
    btnQuedingView = null;
    // Each clickable view has its listener removed before its field is nulled, because removing
    // the listener needs the reference the field still holds.
    gongzuoSuozaidiView.setOnClickListener(null);
    gongzuoSuozaidiView = null;
  }
}
