/*
 * Connects SetCarBrandDelegate's annotated fields to the views in its layout and sends back-arrow
 * clicks to onViewClicked. The constructor looks up each required view by id and checks its type,
 * and unbind() undoes this once by clearing the fields and the click listener.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.views.SideBar;

public class SetCarBrandDelegate_ViewBinding implements Unbinder {
  private SetCarBrandDelegate target;

  private View topbarBackView;

  public SetCarBrandDelegate_ViewBinding(final SetCarBrandDelegate target, View source) {
    this.target = target;

    View view;
    // The description text goes into the error raised when the view is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
    target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", ImageView.class);
    // Kept so unbind() can remove the listener after the target's field has been cleared.
    topbarBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a double tap triggers one back action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.schools_listview, "field 'listView'", ListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.schools_sidebar, "field 'mSideBar'", SideBar.class);
    target.tvPinyin = Utils.findRequiredViewAsType(source, R.id.schools_text_pinyin, "field 'tvPinyin'", TextView.class);
  }

  @Override
  public void unbind() {
    SetCarBrandDelegate target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbarBack = null;
    target.topbarTitle = null;
    target.listView = null;
    target.mSideBar = null;
    target.tvPinyin = null;

    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
  }
}
