/*
 * Attaches the views of an EditMainDelegate profile-editing layout to the delegate's fields.
 * Eighteen of those views also get a click listener that calls the delegate's single
 * onViewClicked. Each clickable view is also stored in a private field here so that unbind can
 * detach its listener. unbind clears all 27 delegate fields, then removes the 18 listeners and
 * drops the stored views. It must run once, after the constructor, on the same binding. Because
 * every click goes to one method, onViewClicked has to tell the views apart by their id.
 */
package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.delegates.lanucher.views.LabelsView;

public class EditMainDelegate_ViewBinding implements Unbinder {
  private EditMainDelegate target;

  /**
   * This field and the View fields below it each hold one view that received a listener in the
   * constructor. They are kept separately from the delegate's fields because unbind nulls those
   * first and still needs the views afterwards.
   */
  private View topbarBackView;

  private View topbarBtnView;

  private View tvDescView;

  private View ivAvatarView;

  private View tvZhiyeView;

  private View tvMarryTimeView;

  private View tvHunyingStutasView;

  private View tvZinvView;

  private View tvRetireView;

  private View tvAgeView;

  private View tvSuozaidiView;

  private View tvXueLiView;

  private View tvHgihtView;

  private View tvYueshouruView;

  private View tvMyshouruView;

  private View basicMoreLayoutView;

  private View selectionMoreLayoutView;

  private View hobbyMoreLayoutView;

  /**
   * The lookups run in layout-field order. The first missing id or wrong view type throws, and the
   * views bound before it keep their assignments and listeners.
   */
  @UiThread
  public EditMainDelegate_ViewBinding(final EditMainDelegate target, View source) {
    this.target = target;

    View view;
    // The local view is reused for each clickable view. The same view is first cast and stored in
    // the delegate, then remembered here, then given a listener, and that order repeats for every
    // clickable id.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.topbar_back, "field 'ivBack'", TextView.class);
    topbarBackView = view;
    // DebouncingOnClickListener ignores a further click until it re-enables itself on the main
    // thread. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topbar_btn, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.topbar_btn, "field 'btnSave'", Button.class);
    topbarBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // topbarDivider is taken as a plain View with no cast, so any widget type with this id is
    // accepted.
    target.topbarDivider = Utils.findRequiredView(source, R.id.topbar_divider, "field 'topbarDivider'");
    target.tv_edit_progress = Utils.findRequiredViewAsType(source, R.id.tv_edit_progress, "field 'tv_edit_progress'", TextView.class);
    target.edit_progressbar = Utils.findRequiredViewAsType(source, R.id.edit_progressbar, "field 'edit_progressbar'", ProgressBar.class);
    // tv_desc is both read as a TextView and made clickable, unlike tv_name or tv_uid, which are
    // only looked up.
    view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tv_desc' and method 'onViewClicked'");
    target.tv_desc = Utils.castView(view, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    tvDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar' and method 'onViewClicked'");
    target.iv_avatar = Utils.castView(view, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from iv_avatar_bottom to tv_basic_more get no listener, so they have no entry
    // among the stored views or in the listener cleanup of unbind.
    target.iv_avatar_bottom = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bottom, "field 'iv_avatar_bottom'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
    // tv_basic_more is only displayed. The click for that row is taken by basic_more_layout
    // further down.
    target.tv_basic_more = Utils.findRequiredViewAsType(source, R.id.tv_basic_more, "field 'tv_basic_more'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_zhiye, "field 'tvZhiye' and method 'onViewClicked'");
    target.tvZhiye = Utils.castView(view, R.id.tv_zhiye, "field 'tvZhiye'", TextView.class);
    tvZhiyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marry_time, "field 'tvMarryTime' and method 'onViewClicked'");
    target.tvMarryTime = Utils.castView(view, R.id.tv_marry_time, "field 'tvMarryTime'", TextView.class);
    tvMarryTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hunying_stutas, "field 'tvHunyingStutas' and method 'onViewClicked'");
    target.tvHunyingStutas = Utils.castView(view, R.id.tv_hunying_stutas, "field 'tvHunyingStutas'", TextView.class);
    tvHunyingStutasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zinv, "field 'tvZinv' and method 'onViewClicked'");
    target.tvZinv = Utils.castView(view, R.id.tv_zinv, "field 'tvZinv'", TextView.class);
    tvZinvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_retire, "field 'tvRetire' and method 'onViewClicked'");
    target.tvRetire = Utils.castView(view, R.id.tv_retire, "field 'tvRetire'", TextView.class);
    tvRetireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onViewClicked'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    tvAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_suozaidi, "field 'tvSuozaidi' and method 'onViewClicked'");
    target.tvSuozaidi = Utils.castView(view, R.id.tv_suozaidi, "field 'tvSuozaidi'", TextView.class);
    tvSuozaidiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xueli, "field 'tvXueLi' and method 'onViewClicked'");
    target.tvXueLi = Utils.castView(view, R.id.tv_xueli, "field 'tvXueLi'", TextView.class);
    tvXueLiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hgiht, "field 'tvHgiht' and method 'onViewClicked'");
    target.tvHgiht = Utils.castView(view, R.id.tv_hgiht, "field 'tvHgiht'", TextView.class);
    tvHgihtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yueshouru, "field 'tvYueshouru' and method 'onViewClicked'");
    target.tvYueshouru = Utils.castView(view, R.id.tv_yueshouru, "field 'tvYueshouru'", TextView.class);
    tvYueshouruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_myshouru, "field 'tvMyshouru' and method 'onViewClicked'");
    target.tvMyshouru = Utils.castView(view, R.id.tv_myshouru, "field 'tvMyshouru'", TextView.class);
    tvMyshouruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // labelsView is typed as the app's LabelsView, so the cast fails if the hobby_labels id names
    // any other widget class.
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.hobby_labels, "field 'labelsView'", LabelsView.class);
    // The three *_more_layout containers are stored as plain Views with no cast, so a click on the
    // whole row reaches onViewClicked with the container as its argument.
    view = Utils.findRequiredView(source, R.id.basic_more_layout, "field 'basicMore' and method 'onViewClicked'");
    target.basicMore = view;
    basicMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection_more_layout, "field 'selectionMore' and method 'onViewClicked'");
    target.selectionMore = view;
    selectionMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hobby_more_layout, "field 'hobbyMore' and method 'onViewClicked'");
    target.hobbyMore = view;
    hobbyMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * unbind checks and nulls the target, clears the delegate's fields, and only then detaches the
   * listeners. The listeners capture target, so removing them stops the views from keeping the
   * delegate reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditMainDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btnSave = null;
    target.topbarDivider = null;
    target.tv_edit_progress = null;
    target.edit_progressbar = null;
    target.tv_desc = null;
    target.iv_avatar = null;
    target.iv_avatar_bottom = null;
    target.tv_name = null;
    target.tv_uid = null;
    target.tv_basic_more = null;
    target.tvZhiye = null;
    target.tvMarryTime = null;
    target.tvHunyingStutas = null;
    target.tvZinv = null;
    target.tvRetire = null;
    target.tvAge = null;
    target.tvSuozaidi = null;
    target.tvXueLi = null;
    target.tvHgiht = null;
    target.tvYueshouru = null;
    target.tvMyshouru = null;
    target.labelsView = null;
    target.basicMore = null;
    target.selectionMore = null;
    target.hobbyMore = null;

    // Listeners are removed in the same order they were set in the constructor, one stored view
    // for each listener.
    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
    topbarBtnView.setOnClickListener(null);
    topbarBtnView = null;
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvZhiyeView.setOnClickListener(null);
    tvZhiyeView = null;
    tvMarryTimeView.setOnClickListener(null);
    tvMarryTimeView = null;
    tvHunyingStutasView.setOnClickListener(null);
    tvHunyingStutasView = null;
    tvZinvView.setOnClickListener(null);
    tvZinvView = null;
    tvRetireView.setOnClickListener(null);
    tvRetireView = null;
    tvAgeView.setOnClickListener(null);
    tvAgeView = null;
    tvSuozaidiView.setOnClickListener(null);
    tvSuozaidiView = null;
    tvXueLiView.setOnClickListener(null);
    tvXueLiView = null;
    tvHgihtView.setOnClickListener(null);
    tvHgihtView = null;
    tvYueshouruView.setOnClickListener(null);
    tvYueshouruView = null;
    tvMyshouruView.setOnClickListener(null);
    tvMyshouruView = null;
    basicMoreLayoutView.setOnClickListener(null);
    basicMoreLayoutView = null;
    selectionMoreLayoutView.setOnClickListener(null);
    selectionMoreLayoutView = null;
    hobbyMoreLayoutView.setOnClickListener(null);
    hobbyMoreLayoutView = null;
  }
}
