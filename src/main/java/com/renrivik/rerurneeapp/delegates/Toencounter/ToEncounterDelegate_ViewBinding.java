/*
 * Connects ToEncounterDelegate to its layout. The constructor looks up each view by id and stores
 * it in the delegate's fields, and it routes clicks on ivRight, btnChat, btnUnLike and btnHeart to
 * onViewClicked. This binding keeps those four clickable views in its own fields. unbind reverses
 * all of this once: it clears the delegate's fields and the click listeners so that neither side
 * keeps the views.
 */
package com.renrivik.rerurneeapp.delegates.Toencounter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.jo3.core.weigt.SwipeCardsView;
import com.renrivik.rerurneeapp.R;

public class ToEncounterDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already cleared.
   */
  private ToEncounterDelegate target;

  /**
   * This view is kept only so that unbind can later remove the click listener attached here. The
   * next three fields work the same way for the other clickable views.
   */
  private View view7f0901c6;

  private View view7f090083;

  private View view7f0900a4;

  private View view7f090089;

  @UiThread
  public ToEncounterDelegate_ViewBinding(final ToEncounterDelegate target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws an exception naming the field when source has no view with this id,
    // so a layout missing any of these views fails at bind time. It does not fail later with a
    // null field.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view7f0901c6 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipCardsView = Utils.findRequiredViewAsType(source, R.id.swipe_card_views, "field 'swipCardsView'", SwipeCardsView.class);
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onViewClicked'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", ImageView.class);
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unlike, "field 'btnUnLike' and method 'onViewClicked'");
    target.btnUnLike = Utils.castView(view, R.id.btn_unlike, "field 'btnUnLike'", ImageView.class);
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_heart, "field 'btnHeart' and method 'onViewClicked'");
    target.btnHeart = Utils.castView(view, R.id.btn_heart, "field 'btnHeart'", ImageView.class);
    view7f090089 = view;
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
    ToEncounterDelegate target = this.target;
    // A second unbind call throws here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.swipCardsView = null;
    target.btnChat = null;
    target.btnUnLike = null;
    target.btnHeart = null;

    // The listeners are removed because the anonymous listener classes capture target and would
    // keep the delegate reachable from the views.
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f090089.setOnClickListener(null);
    view7f090089 = null;
  }
}
