/*
 * Wraps labels left to right into rows that fit the view's width, and keeps one data object per
 * label in mLabelDatas at the same index as its child view. setLabels and addLabel create the
 * TextViews and fill views and data in step. onMeasure and onLayout apply the same wrap rule, so
 * measured and laid-out rows agree. A tap flips the child's selected state, which drives its text
 * colour and border, then reports to the select listener and the click listener.
 * getSelectLabelDatas reads the selection back from the children.
 */
package com.renrivik.rerurneeapp.delegates.lanucher.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renrivik.rerurneeapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout of labels that wrap onto new lines. Each label is a TextView bound to one data
 * item; tapping it toggles its selection (several may be selected), unless the view is only an
 * indicator (setIndicator(true)), where labels are shown and never change.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    /**
     * Parallel to the children: entry i belongs to child i. Adding or removing views other than
     * through this class breaks that link for onClick and getSelectLabelDatas.
     */
    private final List<Object> mLabelDatas = new ArrayList<>();
    private final int mWordMargin;
    private final int mLineMargin;
    private final int mPaddingH;
    private final int mPaddingV;
    private boolean mIndicator;
    private OnLabelClickListener mLabelClickListener;
    private OnLabelSelectChangeListener mLabelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Spacing and padding are fixed dp values converted at construction, not read from attrs.
        mWordMargin = dp2px(10);
        mLineMargin = dp2px(10);
        mPaddingH = dp2px(14);
        mPaddingV = dp2px(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width left for labels inside the padding. Under UNSPECIFIED the size carries
        // no limit, so the unbounded flag keeps every label on one line.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Example with maxWidth 300 and a 10px margin: widths 120, 120 and 80 give line widths
            // 120, then 250, then 250 + 10 + 80 = 340 > 300, so the 80 label opens a second line.
            // The lineWidth > 0 test puts a label wider than maxWidth on its own line instead of
            // wrapping before it.
            if (lineWidth > 0 && !unbounded && lineWidth + mWordMargin + w > maxWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + mLineMargin;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? mWordMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // Closes the last line, with no line margin added after it. With no visible children both
        // sizes stay 0 and only padding is measured.
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;
        // resolveSize caps the wanted size at an AT_MOST limit and takes an EXACTLY size as given.
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the margin after the previous label, so this wraps at the same
            // point as onMeasure. The x > padding test again keeps an oversized first label on its
            // line.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mWordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /**
     * Replaces the labels. provider gives each label's text and whether it starts selected.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Views and data are cleared together so their indices stay aligned. A null list just
        // leaves the view empty.
        removeAllViews();
        mLabelDatas.clear();
        if (labels != null) {
            for (T label : labels) {
                addLabel(label, provider);
            }
        }
    }

    /**
     * Replaces the labels with plain texts, none selected.
     */
    public void setLabels(List<String> labels) {
        setLabels(labels, new StringProvider());
    }

    /**
     * Appends one label at the end.
     */
    public <T> void addLabel(T label, LabelTextProvider<T> provider) {
        // The new label's index is the list size before adding, and it equals the label's child
        // index because views and data grow together.
        int position = mLabelDatas.size();
        TextView textView = createLabel();
        textView.setText(provider.getLabelText(textView, position, label));
        // Selection lives only in the View's selected state; nothing else in this class stores it.
        textView.setSelected(provider.getLabelSelectStatus(label));
        mLabelDatas.add(label);
        addView(textView);
    }

    public void addLabel(String label) {
        addLabel(label, new StringProvider());
    }

    /**
     * Only shows the labels: taps no longer select or deselect them.
     */
    public void setIndicator(boolean indicator) {
        // Only gates the toggle in onClick: the click listener still fires in indicator mode, and
        // existing selections stay as they are.
        mIndicator = indicator;
    }

    /**
     * The data of the selected labels, in label order.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        // Walks the children rather than the data, since the selected state is kept on the views.
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException only
        // where an element is used.
        List<T> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                list.add((T) mLabelDatas.get(i));
            }
        }
        return list;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mLabelSelectChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        // Maps the tapped view back to its data through its child index.
        int position = indexOfChild(label);
        Object data = mLabelDatas.get(position);
        if (!mIndicator) {
            // Toggles before notifying, so the select listener gets the new state. The click
            // listener runs after it, in either mode.
            label.setSelected(!label.isSelected());
            if (mLabelSelectChangeListener != null) {
                mLabelSelectChangeListener.onLabelSelectChange(label, data, label.isSelected(), position);
            }
        }
        if (mLabelClickListener != null) {
            mLabelClickListener.onLabelClick(label, data, position);
        }
    }

    private TextView createLabel() {
        Context context = getContext();
        int normalColor = ContextCompat.getColor(context, R.color.common_black_color);
        int selectColor = ContextCompat.getColor(context, R.color.common_blue_color);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
        // State entries are tried in order and the empty set matches any state, so the selected
        // entry must come first or it would never apply.
        label.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectColor, normalColor}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(selectColor));
        background.addState(new int[]{}, roundRect(0xFFCCCCCC));
        label.setBackground(background);
        // wrap_content params let measureChild size each label to its text plus padding.
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setOnClickListener(this);
        return label;
    }

    private GradientDrawable roundRect(int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // Only a corner radius and a stroke are set, so the label gets a rounded outline and no
        // fill.
        drawable.setCornerRadius(dp2px(15));
        drawable.setStroke(dp2px(1), strokeColor);
        return drawable;
    }

    private int dp2px(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5, which rounds to 28px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private static class StringProvider implements LabelTextProvider<String> {
        @Override
        public CharSequence getLabelText(TextView label, int position, String data) {
            return data;
        }

        @Override
        public boolean getLabelSelectStatus(String data) {
            // Plain strings always start unselected.
            return false;
        }
    }

    /**
     * Gives the text of a label and whether it starts selected.
     */
    public interface LabelTextProvider<T> {
        /**
         * position is the index the label will take, passed before the label is added.
         */
        CharSequence getLabelText(TextView label, int position, T data);

        boolean getLabelSelectStatus(T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
