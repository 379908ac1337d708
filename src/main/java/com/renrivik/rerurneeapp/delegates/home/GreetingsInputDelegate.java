/*
 * Shows one text editor for either the first or the second greeting, chosen by the page type
 * passed to newInstance. It sends the trimmed text back to the opener as a fragment result and
 * then leaves the page. onBindView reads the arguments and pre-fills the field with the matching
 * stored text. onSave packs INPUT_CONTENT and PAGE_TYPE into the result.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;

public class GreetingsInputDelegate extends LeftDelegate {

  public static final String PAGE_TYPE = "page_type";
  public static final int TYPE_FIRST_CONTENT = 1;
  public static final int TYPE_SECOND_CONTENT = 2;

  private static final String REQUIRED_CONTENT = "required_content";
  private static final String UN_REQUIRED_CONTENT = "un_required_content";

  public static final String INPUT_CONTENT = "input_content";

  private int mPageType = TYPE_FIRST_CONTENT;
  private String mRequiredContent;
  private String mUnRequiredContent;

  /**
   * Set in onAttach and used by onBack and onSave to leave the page; it is null until the fragment
   * is attached.
   */
  private Activity mActivity;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.mActivity = activity;
  }

  @BindView(R.id.topbar_title) TextView mTvTitle;
  @BindView(R.id.et_greeting_input) EditText mEtInput;
  @BindView(R.id.tv_greeting_input_count) TextView mTvCount;
  @BindView(R.id.tv_greeting_input_tips) TextView mTvTips;

  @Override public Object setLayout() {
    return R.layout.delegate_greetings_input;
  }

  @Override public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
    // getArguments must be non-null, so the page has to be built through newInstance. A missing
    // type reads as 0 and, like any value other than TYPE_FIRST_CONTENT, takes the second-content
    // branch. getString with a default turns a missing or null text into an empty string.
    mPageType = getArguments().getInt(PAGE_TYPE);
    mRequiredContent = getArguments().getString(REQUIRED_CONTENT, "");
    mUnRequiredContent = getArguments().getString(UN_REQUIRED_CONTENT, "");

    if (mPageType == TYPE_FIRST_CONTENT) {
      mTvTitle.setText(R.string.greetings_input_first_title);
      mTvTips.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(mRequiredContent)) {
        mEtInput.setText(mRequiredContent);
      }
    } else {
      mTvTitle.setText(R.string.greetings_input_second_title);
      mTvTips.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(mUnRequiredContent)) {
        mEtInput.setText(mUnRequiredContent);
      }
    }
  }

  @OnClick(R.id.topbar_back)
  void onBack() {
    mActivity.onBackPressed();
  }

  @OnClick(R.id.topbar_btn)
  void onSave() {
    Bundle data = new Bundle();
    // Trimming makes input that is only spaces count as empty; for example "  hello " is saved as
    // "hello".
    String inputContent = mEtInput.getText().toString().trim();
    if (!TextUtils.isEmpty(inputContent)) {
      if (mPageType == TYPE_FIRST_CONTENT) {
        mRequiredContent = inputContent;
        data.putString(INPUT_CONTENT, inputContent);
        data.putInt(PAGE_TYPE, TYPE_FIRST_CONTENT);
      } else {
        mUnRequiredContent = inputContent;
        data.putString(INPUT_CONTENT, inputContent);
        data.putInt(PAGE_TYPE, TYPE_SECOND_CONTENT);
      }
    }
    // When the trimmed text is empty, the result is still RESULT_OK but carries an empty Bundle.
    // The receiver therefore has to check for INPUT_CONTENT before using it.
    setFragmentResult(Activity.RESULT_OK, data);
    mActivity.onBackPressed();
  }

  public static GreetingsInputDelegate newInstance(
      int type, String requiredContent, String unRequiredContent) {
    Bundle args = new Bundle();
    args.putInt(PAGE_TYPE, type);
    args.putString(REQUIRED_CONTENT, requiredContent);
    args.putString(UN_REQUIRED_CONTENT, unRequiredContent);
    GreetingsInputDelegate fragment = new GreetingsInputDelegate();
    fragment.setArguments(args);
    return fragment;
  }
}
