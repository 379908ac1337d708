/*
 * Previews the greetings as outgoing chat bubbles. The arguments from newInstance supply up to two
 * texts, and the non-empty ones go into mMessageList. MessageAdapter then shows each as a
 * sent-message row in a vertical list. The title bar's left area returns to the previous page.
 */
package com.renrivik.rerurneeapp.delegates.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.basedelegates.LeftDelegate;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GreetingsPreviewDelegate extends LeftDelegate {

  /**
   * Argument keys written by newInstance and read back in onBindView.
   */
  private static final String REQUIRED_CONTENT = "required_content";
  private static final String UN_REQUIRED_CONTENT = "un_required_content";

  private Activity mActivity;

  @BindView(R.id.title_bar) EaseTitleBar mTitleBar;
  @BindView(R.id.message_list) RecyclerView mRvMessage;

  /**
   * Holds the required text first and the optional one second, skipping empty ones, so it has
   * zero, one or two items; the adapter reads it directly.
   */
  private List<String> mMessageList;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.mActivity = activity;
  }

  @Override public Object setLayout() {
    return R.layout.delegate_greetings_preview;
  }

  @Override public void onBindView(Bundle savedInstanceState, View rootView) throws Exception {
    mTitleBar.getLeftLayout().setOnClickListener(view -> mActivity.onBackPressed());
    mTitleBar.setTitle("刘女士/男士");

    mMessageList = new ArrayList<>();
    // A missing or null argument becomes an empty string and is then left out of the list, so
    // passing null to newInstance shows no bubble for that text.
    String requiredContent = getArguments().getString(REQUIRED_CONTENT, "");
    String unRequiredContent = getArguments().getString(UN_REQUIRED_CONTENT, "");
    if (!TextUtils.isEmpty(requiredContent)) {
      mMessageList.add(requiredContent);
    }
    if (!TextUtils.isEmpty(unRequiredContent)) {
      mMessageList.add(unRequiredContent);
    }

    mRvMessage.setAdapter(new MessageAdapter());
    mRvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  public static GreetingsPreviewDelegate newInstance(
      String requiredContent, String unRequiredContent) {
    Bundle args = new Bundle();
    args.putString(REQUIRED_CONTENT, requiredContent);
    args.putString(UN_REQUIRED_CONTENT, unRequiredContent);
    GreetingsPreviewDelegate fragment = new GreetingsPreviewDelegate();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Raw adapter that inflates the same sent-message row for every item; only the default view type
   * is used.
   */
  private class MessageAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MessageHolder(
          LayoutInflater.from(mActivity).inflate(R.layout.ease_row_sent_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MessageHolder messageHolder = (MessageHolder) holder;
      String message = mMessageList.get(position);
      // This empty check only guards setText. Empty texts are never added to mMessageList, so
      // every bound row gets its text.
      if (!TextUtils.isEmpty(message)) {
        messageHolder.mTvMessage.setText(message);
      }
    }

    @Override public int getItemCount() {
      return mMessageList.size();
    }

    class MessageHolder extends RecyclerView.ViewHolder {

      public TextView mTvMessage;

      public MessageHolder(View itemView) {
        super(itemView);
        mTvMessage = itemView.findViewById(R.id.tv_chatcontent);
        // The sent-message row also contains a progress bar and a timestamp, which this static
        // preview hides.
        itemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        itemView.findViewById(R.id.timestamp).setVisibility(View.GONE);
      }
    }
  }
}
