/*
 * Connects KefuDelegate's layout to its fields and click handlers. The constructor looks up five
 * fields and sets debounced click listeners on four views. The two bottom buttons route to OnClick
 * with the clicked view, photoView routes to onPhotoViewClick, and iv_download routes to
 * onPhotoDownloadClick. unbind nulls the fields and detaches every listener, and can succeed only
 * once.
 */
package com.renrivik.rerurneeapp.delegates.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.renrivik.rerurneeapp.R;

public class KefuDelegate_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind then throws IllegalStateException.
   */
  private KefuDelegate target;

  /**
   * These four clickable views are kept only so unbind can detach their listeners.
   */
  private View viewPhotoView;
  private View viewReport;
  private View viewCheatproof;
  private View viewDownload;

  public KefuDelegate_ViewBinding(final KefuDelegate target, View source) {
    this.target = target;

    View view;
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    target.topbarBack = Utils.findRequiredViewAsType(source, R.id.topbar_back, "field 'topbarBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    // photoView is both a bound field and a click target, so the same view is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.photoView, "field 'photoView' and method 'onPhotoViewClick'");
    target.photoView = Utils.castView(view, R.id.photoView, "field 'photoView'", PhotoView.class);
    viewPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoViewClick();
      }
    });
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_wechat_img, "field 'layoutPic'", RelativeLayout.class);
    // Both bottom buttons share OnClick and pass the clicked view p0, so OnClick can switch on its
    // id.
    view = Utils.findRequiredView(source, R.id.layout_bottom_report, "method 'OnClick'");
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bottom_cheatproof, "method 'OnClick'");
    viewCheatproof = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // iv_download has no field; it is kept only as a click source.
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onPhotoDownloadClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoDownloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    KefuDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before the listeners, so views cannot be reached through the target
    // afterwards.
    target.messageList = null;
    target.topbarBack = null;
    target.tvTitle = null;
    target.photoView = null;
    target.layoutPic = null;

    // Each anonymous listener captured the target, so detaching it releases that reference along
    // with the view.
    viewPhotoView.setOnClickListener(null);
    viewPhotoView = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewCheatproof.setOnClickListener(null);
    viewCheatproof = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}
