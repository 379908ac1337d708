/*
 * Draws a vertical list of text items centred on a selected row and lets the user drag, fling or
 * tap to change it. The selection is an index plus a pixel offset. Dragging changes only the
 * offset; on release, scrollToPosition animates the offset to a whole row, then commits the new
 * index and resets the offset to zero. The listener fires only when that animation ends normally
 * and the index actually changed; setData and setSelectedItemPosition change the selection without
 * notifying. A new touch or a data change first cancels any running animation through stopScroll.
 */
package com.renrivik.common.widget.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: 中间一行为选中项, 上下拖动或点击某一行来选择
 * 条目文字: IWheelEntity 取 getWheelText(), 其它取 toString()
 */
public class WheelView<T> extends View {

    /**
     * Rows fitted into the measured height, with the selected one in the middle.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Snap animation length in milliseconds.
     */
    private static final int SCROLL_DURATION = 200;

    /**
     * getData returns this internal list itself, not a copy.
     */
    private final List<T> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance a finger must move before a press counts as a drag.
     */
    private final int mTouchSlop;

    /**
     * Kept within 0 to size - 1, or 0 when empty, by clampPosition.
     */
    private int mSelectedPosition = 0;
    // 拖动的距离, 向下为正
    private float mScrollOffset = 0;
    private int mItemHeight;

    private int mNormalColor = 0xFF999999;
    private int mSelectedColor = 0xFF333333;

    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private OnItemSelectedListener<T> mOnItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mDividerPaint.setColor(0xFFDDDDDD);
        mDividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        // Row height is 2.2 times the text size: 18 sp at density 3 is 54 px of text, giving 118
        // px rows.
        mItemHeight = (int) (mPaint.getTextSize() * 2.2f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setData(List<T> data) {
        stopScroll();
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Keeps the old index clamped to the new size, so a shorter list moves the selection to
        // its last item.
        mSelectedPosition = clampPosition(mSelectedPosition);
        // Layout is requested because the measured width depends on the widest item text.
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return mData;
    }

    public void setSelectedItemPosition(int position) {
        stopScroll();
        mSelectedPosition = clampPosition(position);
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public T getSelectedItemData() {
        return mData.isEmpty() ? null : mData.get(mSelectedPosition);
    }

    protected String getItemText(T item) {
        if (item instanceof IWheelEntity) {
            return ((IWheelEntity) item).getWheelText();
        }
        return String.valueOf(item);
    }

    private int clampPosition(int position) {
        if (mData.isEmpty()) {
            return 0;
        }
        // Example: position 15 in a 13-item list becomes 12, and -1 becomes 0.
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : mData) {
            textWidth = Math.max(textWidth, mPaint.measureText(getItemText(item)));
        }
        // Width is the widest text plus one row height of margin plus padding; height fits exactly
        // five rows.
        final int width = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        final int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float centerX = getWidth() / 2f;
        final float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mDividerPaint);
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically on the row's centre line instead
        // of sitting on it.
        final float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // The selected row is centred in the view and the others are spaced one row height
            // apart, all shifted by the drag offset.
            final float itemCenterY = centerY + (i - mSelectedPosition) * mItemHeight + mScrollOffset;
            // Rows lying more than one row height outside the view are skipped.
            if (itemCenterY < -mItemHeight || itemCenterY > getHeight() + mItemHeight) {
                continue;
            }
            // The highlight follows whichever row is within half a row of the centre, so the
            // colour changes during a drag before the selection commits.
            mPaint.setColor(Math.abs(itemCenterY - centerY) < mItemHeight / 2f ? mSelectedColor : mNormalColor);
            canvas.drawText(getItemText(mData.get(i)), centerX, itemCenterY + baselineShift, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, defers to the default handler, so no tracker is created and
        // nothing scrolls.
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDownY = y;
                mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop stays a tap; once the slop is exceeded, the
                // gesture remains a drag.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // 不能拖过第一项和最后一项
                    final float max = mSelectedPosition * mItemHeight;
                    final float min = (mSelectedPosition - (mData.size() - 1)) * mItemHeight;
                    // Example: with 100 px rows, 10 items and position 3 selected, the offset may
                    // range from -600 to 300.
                    mScrollOffset = Math.max(min, Math.min(max, mScrollOffset + y - mLastY));
                    invalidate();
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // 惯性: 按 0.2 秒的速度距离估算
                    final float distance = mScrollOffset + mVelocityTracker.getYVelocity() * 0.2f;
                    // A positive offset (dragged down) moves to earlier items. Example: with 100
                    // px rows, an offset of 40 and a velocity of 1500 px/s give 40 + 300 = 340,
                    // which rounds to 3 rows, so the target is three items earlier.
                    scrollToPosition(mSelectedPosition - Math.round(distance / mItemHeight));
                } else {
                    // 点击: 滚到被点的那一行
                    scrollToPosition(mSelectedPosition + Math.round((y - getHeight() / 2f) / mItemHeight));
                    // A tap on the middle row targets the current item, so the snap changes
                    // nothing and the listener is not called.
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest row without any fling.
                scrollToPosition(mSelectedPosition - Math.round(mScrollOffset / mItemHeight));
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Consumes every event while enabled and non-empty, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void stopScroll() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Drops any partial offset so the view sits exactly on mSelectedPosition; the committed
        // index is not changed.
        mScrollOffset = 0;
    }

    /**
     * 滚动到 position, 停下后回调 OnItemSelectedListener
     */
    private void scrollToPosition(int position) {
        final int target = clampPosition(position);
        // The offset that centres the target row while the index is still the old one. For
        // example, moving from 5 to 7 with 100 px rows animates to -200.
        final float targetOffset = (mSelectedPosition - target) * mItemHeight;
        mAnimator = ValueAnimator.ofFloat(mScrollOffset, targetOffset);
        mAnimator.setDuration(SCROLL_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mScrollOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animation flag: cancel is followed by an end callback, and this flag keeps a
            // cancelled snap from committing.
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mAnimator = null;
                // Compared before assigning, so a snap back to the same row does not notify the
                // listener.
                final boolean changed = target != mSelectedPosition;
                mSelectedPosition = target;
                // The index and offset change together, so the drawn rows do not jump.
                mScrollOffset = 0;
                invalidate();
                if (changed && mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(WheelView.this, mData.get(target), target);
                }
            }
        });
        mAnimator.start();
    }
}
