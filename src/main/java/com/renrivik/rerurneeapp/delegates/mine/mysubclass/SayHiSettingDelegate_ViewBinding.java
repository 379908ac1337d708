package com.renrivik.rerurneeapp.delegates.mine.mysubclass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

/**
 * Connects SayHiSettingDelegate's fields and handlers to views found under the source view. Four
 * fields are assigned, and the custom text box gets a TextWatcher that passes each text change to
 * onTestChanged. The back, replace and save views get debouncing click listeners that call onBack,
 * onReplace and onSave. Each view with a listener is kept so unbind can detach it; unbind works
 * once, and a second call throws IllegalStateException.
 */
public class SayHiSettingDelegate_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SayHiSettingDelegate target;

  private View editCustomView;
  private TextWatcher editCustomTextWatcher;
  private View topbarBackView;
  private View replaceView;
  private View saveView;

  public SayHiSettingDelegate_ViewBinding(final SayHiSettingDelegate target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'tvTitle'", TextView.class);
    target.mRvTemp = Utils.findRequiredViewAsType(source, R.id.rv_say_hi_temp, "field 'mRvTemp'", RecyclerView.class);
    // A required lookup fails if the id is missing; the quoted text names the field and method
    // that needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.et_custom, "field 'mEditCustom' and method 'onTestChanged'");
    target.mEditCustom = Utils.castView(view, R.id.et_custom, "field 'mEditCustom'", EditText.class);
    editCustomView = view;
    // Only onTextChanged is forwarded; the before and after callbacks do nothing.
    editCustomTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTestChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editCustomTextWatcher);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topbar_back, "method 'onBack'");
    topbarBackView = view;
    // The debouncing listener drops rapid repeat taps before doClick runs, so a double tap does
    // not send two save or replace requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replace, "method 'onReplace'");
    replaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplace();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  public void unbind() {
    SayHiSettingDelegate target = this.target;
    // Reads and clears target first, so no binding work runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, then each kept view has its listener removed, so the views no
    // longer call into the released target.
    target.tvTitle = null;
    target.mRvTemp = null;
    target.mEditCustom = null;
    target.mTvNum = null;

    ((TextView) editCustomView).removeTextChangedListener(editCustomTextWatcher);
    editCustomTextWatcher = null;
    editCustomView = null;

    topbarBackView.setOnClickListener(null);
    topbarBackView = null;
    replaceView.setOnClickListener(null);
    replaceView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
