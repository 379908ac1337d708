/*
 * Binds the views of a MainDelegate layout into that delegate's fields and routes their clicks to
 * its handlers, then undoes all of it in unbind. The constructor looks up each id under source and
 * fails if a required view is absent. It casts a view wherever a typed field needs it and attaches
 * debouncing click listeners. All five tab layouts call the same onTab, passing the clicked view
 * so the handler can tell them apart. unbind may run once per binding: it clears the target's
 * fields, detaches every listener and drops the held views.
 */
package com.renrivik.rerurneeapp.delegates.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class MainDelegate_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null here is what marks the binding as
   * already cleared.
   */
  private MainDelegate target;

  /**
   * Each of these View fields holds a view that got a click listener; they are kept only so unbind
   * can detach those listeners later.
   */
  private View ivAdsView;

  private View layoutCloseAdsView;

  private View layoutHomeView;

  private View layoutHeartbeatView;

  private View layoutMessageView;

  private View layoutMineView;

  private View layoutJingxuanView;

  public MainDelegate_ViewBinding(final MainDelegate target, View source) {
    this.target = target;

    View view;
    target.cbHome = Utils.findRequiredViewAsType(source, R.id.cb_home, "field 'cbHome'", CheckBox.class);
    target.cbHeartBead = Utils.findRequiredViewAsType(source, R.id.cb_heartbeat, "field 'cbHeartBead'", CheckBox.class);
    target.cbMessage = Utils.findRequiredViewAsType(source, R.id.cb_message, "field 'cbMessage'", CheckBox.class);
    target.cbMine = Utils.findRequiredViewAsType(source, R.id.cb_mine, "field 'cbMine'", CheckBox.class);
    target.cbJingxuan = Utils.findRequiredViewAsType(source, R.id.cb_jingxuan, "field 'cbJingxuan'", CheckBox.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", LinearLayout.class);
    // The ad image is looked up once as a plain View and then cast, so the same instance serves
    // both the ivAds field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_ads, "field 'ivAds' and method 'onClickAds'");
    target.ivAds = Utils.castView(view, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    ivAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAds();
      }
    });
    // The close-ads layout has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.layout_close_ads, "method 'onCloseAds'");
    layoutCloseAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseAds();
      }
    });
    // Every tab layout forwards the clicked view p0, because onTab is shared and must branch on
    // which view was pressed.
    view = Utils.findRequiredView(source, R.id.layout_home, "method 'onTab'");
    layoutHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_heartbeat, "method 'onTab'");
    layoutHeartbeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onTab'");
    layoutMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mine, "method 'onTab'");
    layoutMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_jingxuna, "method 'onTab'");
    layoutJingxuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainDelegate target = this.target;
    // A second unbind fails loudly instead of doing nothing, since target is the only record of
    // whether binding is still active.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbHome = null;
    target.cbHeartBead = null;
    target.cbMessage = null;
    target.cbMine = null;
    target.cbJingxuan = null;
    target.tvUnread = null;
    target.layoutAds = null;
    target.ivAds = null;

    // The anonymous listeners capture target, so a listener left on a view would keep the delegate
    // reachable after unbind.
    ivAdsView.setOnClickListener(null);
    ivAdsView = null;
    layoutCloseAdsView.setOnClickListener(null);
    layoutCloseAdsView = null;
    layoutHomeView.setOnClickListener(null);
    layoutHomeView = null;
    layoutHeartbeatView.setOnClickListener(null);
    layoutHeartbeatView = null;
    layoutMessageView.setOnClickListener(null);
    layoutMessageView = null;
    layoutMineView.setOnClickListener(null);
    layoutMineView = null;
    layoutJingxuanView.setOnClickListener(null);
    layoutJingxuanView = null;
  }
}
