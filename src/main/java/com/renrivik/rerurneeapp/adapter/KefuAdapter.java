/*
 * Drives a customer-service chat list in a RecyclerView: a fixed head row at adapter position 0 is
 * followed by one row per KefuBean in mDatas, so each list index is its adapter position minus
 * one. The head row binds a welcome text with a tappable feedback link and four preset-question
 * buttons. Each button tap appends a question row and a canned answer row, notifies the insert and
 * scrolls, then 800 ms later refreshes and scrolls to the last row again. Callers can append an
 * image row with addImageData, whose tap goes to the IKefuClickListener, or empty the list with
 * clear.
 */
package com.renrivik.rerurneeapp.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.rerurneeapp.R;
import com.renrivik.rerurneeapp.activitys.ProxyActivity;
import com.renrivik.rerurneeapp.bean.KefuBean;
import com.renrivik.rerurneeapp.delegates.mine.mysubclass.FeedbackListDelegate;
import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.util.DateUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KefuAdapter extends RecyclerView.Adapter {
    private ProxyActivity mActivity;
    private RecyclerView mView;
    private LayoutInflater mInflater;
    /**
     * Rows after the head; it starts empty and is changed only by the head buttons, addImageData
     * and clear.
     */
    private List<KefuBean> mDatas = new ArrayList<>();
    /**
     * Called without a null check when the image in a received image row is tapped.
     */
    private IKefuClickListener listener;
    public interface IKefuClickListener{
        void onClickImage();
    }
    public KefuAdapter(ProxyActivity activity,RecyclerView mView,IKefuClickListener listener) {
        mActivity = activity;
        this.mView = mView;
        this.listener = listener;
        mInflater = LayoutInflater.from(activity);
    }

    // View types: 0 = list head, 1 = sent text, 2 = received text, 3 = received image
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 2 or 3, including 1, falls through to the sent-message
        // layout.
        if (viewType == 0) {
            return new HeadViewHolder(mInflater.inflate(R.layout.layout_kefu_list_head, parent, false));
        } else if (viewType == 2) {
            return new ItemReceiveTextViewHolder(mInflater.inflate(R.layout.layout_received_message_drak, parent, false));
        } else if (viewType == 3) {
            return new ItemReceiveImageViewHolder(mInflater.inflate(R.layout.layout_received_pic_drak, parent, false));
        }
        return new ItemSendViewHolder(mInflater.inflate(R.layout.ease_row_sent_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head shifts every bean row by one, so a row at adapter position 2 reads
        // mDatas.get(1). The image row takes no index because it shows only fixed images.
        if (holder instanceof HeadViewHolder) {
            initListHead(holder);
        } else if (holder instanceof ItemSendViewHolder) {
            handlerSendItem(holder, position - 1);
        } else if (holder instanceof ItemReceiveTextViewHolder) {
            handlerReceiveTextItem(holder, position - 1);
        } else if (holder instanceof ItemReceiveImageViewHolder) {
            handlerReceiveImageItem(holder);
        }
    }

    /**
     * Binds a received image row from fixed resources only: the service avatar with radius 8 and
     * shape type 2, the loading indicator hidden, and a fixed image loaded at 160 dp square whose
     * tap calls the listener.
     */
    private void handlerReceiveImageItem(RecyclerView.ViewHolder holder) {
        EaseImageView ivAvatar = holder.itemView.findViewById(R.id.iv_userhead);
        ivAvatar.setImageResource(R.mipmap.ic_kefu);
        ivAvatar.setRadius(8);
        ivAvatar.setShapeType(2);

        holder.itemView.findViewById(R.id.ll_loading).setVisibility(View.GONE);
        ImageView imageView = holder.itemView.findViewById(R.id.image);
        Glide.with(mActivity).load(R.mipmap.ic_kefu_wechat).apply(new RequestOptions().override(DensityUtil.dp2px(160), DensityUtil.dp2px(160))).into(imageView);
        imageView.setOnClickListener(view->{
            listener.onClickImage();
        });
    }

    /**
     * Binds a question row: progress bar and timestamp hidden, text from the bean's question, and
     * an avatar loaded from the "face" value of LeftPreference.getCustomAppProfile, cached on disk
     * with the default avatar as placeholder.
     */
    private void handlerSendItem(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.timestamp).setVisibility(View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent)).setText(mDatas.get(position).question);

        EaseImageView ivAvatar = holder.itemView.findViewById(R.id.iv_userhead);
        ivAvatar.setRadius(8);
        ivAvatar.setShapeType(2);
        Glide.with(mActivity)
                .load(LeftPreference.getCustomAppProfile("face"))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ease_default_avatar))
                .into(ivAvatar);
    }

    /**
     * Binds a canned answer row with the bean's answer text, no timestamp and the fixed service
     * avatar.
     */
    private void handlerReceiveTextItem(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.timestamp).setVisibility(View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent)).setText(mDatas.get(position).answer);
        EaseImageView ivAvatar = holder.itemView.findViewById(R.id.iv_userhead);
        ivAvatar.setRadius(8);
        ivAvatar.setShapeType(2);
        ivAvatar.setImageResource(R.mipmap.ic_kefu);
    }

    /**
     * Runs on every bind of the head row, so the span and the button handlers below are built
     * again each time the head is rebound.
     */
    private void initListHead(RecyclerView.ViewHolder holder) {
        TextView tvWelcome = holder.itemView.findViewById(R.id.tv_chatcontent);
        String msgTip = mActivity.getString(R.string.question_welcome);
        String msgTipTitle = "-意见反馈-";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msgTip);
        // The welcome string must contain the title text; otherwise indexOf returns -1 and setSpan
        // is given a negative start.
        int startIndex = msgTip.indexOf(msgTipTitle);
        int endIndex = startIndex + msgTipTitle.length();
        // Tapping the span opens a FeedbackListDelegate through the activity's start method.
        // updateDrawState replaces the default drawing, so only the fixed color is applied and no
        // underline is added.
        ClickableSpan agreementPrivacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mActivity.start(new FeedbackListDelegate());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#EFDCBA"));
            }
        };
        spannableString.setSpan(agreementPrivacyClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvWelcome.setText(spannableString);
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // tint shown while it is pressed.
        tvWelcome.setMovementMethod(LinkMovementMethod.getInstance());
        tvWelcome.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));

        TextView tvTimestamp = holder.itemView.findViewById(R.id.timestamp);
        // The head timestamp is the moment of binding, so it changes whenever the head is rebound.
        tvTimestamp.setText(DateUtils.getTimestampString(new Date(System.currentTimeMillis())));

        // Each preset question appends a sent row (type 1) and its canned answer (type 2).
        // Starting empty, size becomes 2: positions 1 and 2, the question and the answer, are
        // inserted now; postAnswer refreshes the answer and scrolls to it.
        holder.itemView.findViewById(R.id.tv_question1).setOnClickListener(view -> {
            mDatas.add(new KefuBean(1, mActivity.getString(R.string.question1), ""));
            mDatas.add(new KefuBean(2, "", mActivity.getString(R.string.answer1)));
            notifyItemRangeInserted(mDatas.size() - 1, 2);
            mView.scrollToPosition(mDatas.size() - 1);
            postAnswer();
        });
        // The same steps as the first button; view ids and string numbers do not match
        // (tv_question3 uses question2), so keep each pair together when editing.
        holder.itemView.findViewById(R.id.tv_question3).setOnClickListener(view -> {
            mDatas.add(new KefuBean(1, mActivity.getString(R.string.question2), ""));
            mDatas.add(new KefuBean(2, "", mActivity.getString(R.string.answer2)));
            notifyItemRangeInserted(mDatas.size() - 1, 2);
            mView.scrollToPosition(mDatas.size() - 1);
            postAnswer();
        });
        holder.itemView.findViewById(R.id.tv_question7).setOnClickListener(view -> {
            mDatas.add(new KefuBean(1, mActivity.getString(R.string.question3), ""));
            mDatas.add(new KefuBean(2, "", mActivity.getString(R.string.answer3)));
            notifyItemRangeInserted(mDatas.size() - 1, 2);
            mView.scrollToPosition(mDatas.size() - 1);
            postAnswer();
        });
        holder.itemView.findViewById(R.id.tv_question8).setOnClickListener(view -> {
            mDatas.add(new KefuBean(1, mActivity.getString(R.string.question4), ""));
            mDatas.add(new KefuBean(2, "", mActivity.getString(R.string.answer4)));
            notifyItemRangeInserted(mDatas.size() - 1, 2);
            mView.scrollToPosition(mDatas.size() - 1);
            postAnswer();
        });
    }

    /**
     * mDatas.size() is read when the delayed task runs, not at the tap. Two taps within 800 ms
     * therefore both refresh and scroll to the newest answer, for example adapter position 4 when
     * size is 4.
     */
    private void postAnswer() {
        Left.getHandler().postDelayed(() -> {
            notifyItemChanged(mDatas.size());
            mView.scrollToPosition(mDatas.size());
        }, 800);
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        // The bean's type is the view type: 1 question, 2 answer, 3 image.
        return mDatas.get(position - 1).type;
    }

    @Override
    public int getItemCount() {
        // One extra for the head, so an empty list still shows the head row.
        return mDatas.size() + 1;
    }

    /**
     * After the add, mDatas.size() equals the new row's adapter position because of the head
     * offset; with size 3, position 3 is inserted and scrolled to.
     */
    public void addImageData() {
        mDatas.add(new KefuBean(3, "", ""));
        notifyItemInserted(mDatas.size());
        mView.scrollToPosition(mDatas.size());
    }

    /**
     * Only the beans go; the head stays, so the count drops to 1 and the whole list is redrawn.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * These holder types only tag which layout was inflated; binding looks up views by id on every
     * call.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemSendViewHolder extends RecyclerView.ViewHolder {
        public ItemSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemReceiveTextViewHolder extends RecyclerView.ViewHolder {
        public ItemReceiveTextViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemReceiveImageViewHolder extends RecyclerView.ViewHolder {
        public ItemReceiveImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
