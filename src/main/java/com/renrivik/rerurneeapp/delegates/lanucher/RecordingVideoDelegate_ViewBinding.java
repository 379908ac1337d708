/*
 * Binds the jcameraview field of RecordingVideoDelegate to its layout view and clears it again on
 * unbind.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.renrivik.rerurneeapp.R;

public class RecordingVideoDelegate_ViewBinding implements Unbinder {
  private RecordingVideoDelegate target;

  public RecordingVideoDelegate_ViewBinding(RecordingVideoDelegate target, View source) {
    this.target = target;

    target.jcameraview = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jcameraview'", JCameraView.class);
  }

  @Override
  public void unbind() {
    RecordingVideoDelegate target = this.target;
    // A second unbind fails fast because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jcameraview = null;
  }
}
