/*
 * Connects a GreetingsEditDelegate to its inflated layout. The constructor looks up each required
 * view, stores it in the target's fields and attaches debounced click listeners that forward to
 * the target's handlers; unbind reverses all of this. Every view that gets a listener is also kept
 * in this class's own fields, so unbind can still reach it after the target's fields are cleared.
 * The constructor runs once after the layout exists, and unbind may run at most once after that.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class GreetingsEditDelegate_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the bindings as already
   * released, and unbind uses that to reject a second call.
   */
  private GreetingsEditDelegate target;

  /**
   * Each view field below holds a view that received a click listener, so unbind can detach that
   * listener; these fields are not read anywhere else.
   */
  private View view7f0902ab;

  private View view7f0902ac;

  private View view7f0905c6;

  private View view7f090675;

  private View view7f090533;

  private View view7f0900b6;

  private View view7f0900b7;

  public GreetingsEditDelegate_ViewBinding(final GreetingsEditDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception carrying the quoted description if the id is
    // absent from source or the view has another type. A layout mismatch therefore shows up here
    // rather than as a null field later.
    target.mBtnTitleRight = Utils.findRequiredViewAsType(source, R.id.topbar_btn, "field 'mBtnTitleRight'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'mTvTitle'", TextView.class);
    // The row container and the text inside it, bound next, both call onEditFirstContent, so a tap
    // anywhere on the first row opens the same editor. The second row repeats this pattern with
    // onEditSecondContent.
    view = Utils.findRequiredView(source, R.id.layout_add_first_greetings_content, "field 'mLayoutAddFirstContent' and method 'onEditFirstContent'");
    target.mLayoutAddFirstContent = Utils.castView(view, R.id.layout_add_first_greetings_content, "field 'mLayoutAddFirstContent'", LinearLayout.class);
    view7f0902ab = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has handled its pending re-enable, so a fast double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFirstContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_second_greetings_content, "field 'mLayoutAddSecondContent' and method 'onEditSecondContent'");
    target.mLayoutAddSecondContent = Utils.castView(view, R.id.layout_add_second_greetings_content, "field 'mLayoutAddSecondContent'", LinearLayout.class);
    view7f0902ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditSecondContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_greetings_content, "field 'mTvFirstContent' and method 'onEditFirstContent'");
    target.mTvFirstContent = Utils.castView(view, R.id.tv_first_greetings_content, "field 'mTvFirstContent'", TextView.class);
    view7f0905c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFirstContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_second_greetings_content, "field 'mTvSecondContent' and method 'onEditSecondContent'");
    target.mTvSecondContent = Utils.castView(view, R.id.tv_second_greetings_content, "field 'mTvSecondContent'", TextView.class);
    view7f090675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditSecondContent();
      }
    });
    target.mTvFirstContentState = Utils.findRequiredViewAsType(source, R.id.tv_first_greetings_content_state, "field 'mTvFirstContentState'", TextView.class);
    target.mTvSecondContentState = Utils.findRequiredViewAsType(source, R.id.tv_second_greetings_content_state, "field 'mTvSecondContentState'", TextView.class);
    target.mTvBeRefusedTip = Utils.findRequiredViewAsType(source, R.id.tv_greetings_be_refused_tip, "field 'mTvBeRefusedTip'", TextView.class);
    // The back, commit and preview buttons need only a listener, not a field in the target, so
    // their views are held here alone.
    view = Utils.findRequiredView(source, R.id.topbar_back, "method 'onBack'");
    view7f090533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_greetings_commit, "method 'onCommit'");
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_greetings_preview, "method 'onPreview'");
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreview();
      }
    });
  }

  @Override
  public void unbind() {
    GreetingsEditDelegate target = this.target;
    // A second unbind fails here instead of dereferencing view fields that were already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnTitleRight = null;
    target.mTvTitle = null;
    target.mLayoutAddFirstContent = null;
    target.mLayoutAddSecondContent = null;
    target.mTvFirstContent = null;
    target.mTvSecondContent = null;
    target.mTvFirstContentState = null;
    target.mTvSecondContentState = null;
    target.mTvBeRefusedTip = null;

    // Removing each listener drops the anonymous class's reference to target, so the views no
    // longer keep the delegate alive after unbind.
    view7f0902ab.setOnClickListener(null);
    view7f0902ab = null;
    view7f0902ac.setOnClickListener(null);
    view7f0902ac = null;
    view7f0905c6.setOnClickListener(null);
    view7f0905c6 = null;
    view7f090675.setOnClickListener(null);
    view7f090675 = null;
    view7f090533.setOnClickListener(null);
    view7f090533 = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
  }
}
