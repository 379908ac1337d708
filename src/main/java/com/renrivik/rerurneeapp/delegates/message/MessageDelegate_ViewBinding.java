/*
 * Connects a MessageDelegate to its inflated layout with ButterKnife. The constructor finds each
 * required view by id, fills six delegate fields and attaches click listeners that forward to
 * onMore, onKefu, onXingdong and onFangke. The four clicked views are also held here so unbind can
 * detach their listeners. unbind may run only once and nulls the delegate's fields again.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.youth.banner.Banner;

public class MessageDelegate_ViewBinding implements Unbinder {
  private MessageDelegate target;

  private View ivMoreView;

  private View layoutKefuView;

  private View layoutXindongView;

  private View layoutFangkeView;

  @UiThread
  public MessageDelegate_ViewBinding(final MessageDelegate target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException, quoting the description string, when the id is
    // absent or the view has another type, so a mismatched layout fails here at bind time.
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_xindong_dot, "field 'tvLikeCount'", TextView.class);
    target.tvVisitCount = Utils.findRequiredViewAsType(source, R.id.tv_fangke_dot, "field 'tvVisitCount'", TextView.class);
    // iv_more is both a field and a click target, so it is looked up once as a View, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMore'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap reaches onMore
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rvMessage, "field 'rvMessage'", SwipeRecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.layout_message_notice = Utils.findRequiredViewAsType(source, R.id.layout_message_notice, "field 'layout_message_notice'", LinearLayout.class);
    // These rows have no delegate fields; they are kept here only so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.layout_kefu, "method 'onKefu'");
    layoutKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKefu();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_xindong, "method 'onXingdong'");
    layoutXindongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onXingdong();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fangke, "method 'onFangke'");
    layoutFangkeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFangke();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDelegate target = this.target;
    // A null target means unbind already ran, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLikeCount = null;
    target.tvVisitCount = null;
    target.ivMore = null;
    target.rvMessage = null;
    target.banner = null;
    target.layout_message_notice = null;

    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    layoutKefuView.setOnClickListener(null);
    layoutKefuView = null;
    layoutXindongView.setOnClickListener(null);
    layoutXindongView = null;
    layoutFangkeView.setOnClickListener(null);
    layoutFangkeView = null;
  }
}
