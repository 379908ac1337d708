/*
 * Draws 81 ticks spaced 10dp apart and shifts them left by mOffset, so the tick at the centre
 * indicator is the chosen one. Drags change mOffset directly; on release a fast swipe starts an
 * OverScroller fling, otherwise settle starts a short scroll to the nearest tick. computeScroll
 * copies the scroller's position into mOffset each frame and calls settle once a fling ends. Every
 * change of mOffset goes through updateIndex, which calls the listener only when the nearest tick
 * changes.
 */
package com.renrivik.rerurneeapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import com.renrivik.rerurneeapp.R;

/**
 * Horizontal height ruler from 140 to 220 cm, one line per cm. The line under the centre mark is
 * the current one: line index 0 is 140 cm, so index 30 is 170 cm. Dragging or flinging moves the
 * ruler and it settles on a line; every change of line is reported to the listener.
 */
public class HeightView extends View {

    private static final int MIN_VALUE = 140;
    private static final int MAX_VALUE = 220;
    /**
     * 81 lines, both ends included, so indices run from 0 to 80.
     */
    private static final int LINE_COUNT = MAX_VALUE - MIN_VALUE + 1;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final int mLineSpace;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    /**
     * Scroll position in pixels: line i is at the centre when mOffset == i * mLineSpace.
     */
    private float mOffset;
    /**
     * Starts at -1 so the first updateIndex always reports, even for index 0.
     */
    private int mCurrentIndex = -1;
    /**
     * Set only while a fling runs, so computeScroll settles once after it; the settle scroll
     * leaves it false, so its end starts no new settle.
     */
    private boolean mFlinging;
    private OnItemChangedListener mListener;

    public HeightView(Context context) {
        this(context, null);
    }

    public HeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mLineSpace = dp2px(10);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mLinePaint.setColor(0xFFCCCCCC);
        mLinePaint.setStrokeWidth(dp2px(1));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.common_black_color));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.common_blue_color));
        mIndicatorPaint.setStrokeWidth(dp2px(3));
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    /**
     * Moves the ruler to line index (clamped to the ruler) and reports it.
     */
    public void setCurrentLineIndex(int index) {
        mScroller.forceFinished(true);
        mFlinging = false;
        // For example index 30 with a 20px line space (density 2) gives offset 600, which puts 170
        // cm under the indicator.
        mOffset = clampIndex(index) * mLineSpace;
        updateIndex();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(dp2px(80), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        int height = getHeight();
        for (int i = 0; i < LINE_COUNT; i++) {
            float x = centerX + i * mLineSpace - mOffset;
            // Lines more than one space outside the view are skipped; the rest are drawn even if
            // slightly past the edge.
            if (x < -mLineSpace || x > getWidth() + mLineSpace) {
                continue;
            }
            // Every tenth line (140, 150, ... cm) is longest and labelled, every fifth is medium,
            // the others are short.
            float lineHeight = i % 10 == 0 ? height * 0.45f : (i % 5 == 0 ? height * 0.32f : height * 0.2f);
            canvas.drawLine(x, 0, x, lineHeight, mLinePaint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(MIN_VALUE + i), x, height - dp2px(6), mTextPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.55f, mIndicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mFlinging = false;
                mLastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset = clampOffset(mOffset + mLastX - event.getX());
                mLastX = event.getX();
                updateIndex();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getXVelocity();
                // Recycled and cleared after each gesture; the next event obtains a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mFlinging = true;
                    // The velocity is negated because the offset grows opposite to the finger; the
                    // fling stays between 0 and the last line's offset.
                    mScroller.fling((int) mOffset, 0, -velocity, 0, 0, (LINE_COUNT - 1) * mLineSpace, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = clampOffset(mScroller.getCurrX());
            updateIndex();
            postInvalidateOnAnimation();
        } else if (mFlinging) {
            mFlinging = false;
            settle();
        }
    }

    /**
     * Slides the ruler onto the nearest line.
     */
    private void settle() {
        int target = clampIndex(Math.round(mOffset / mLineSpace)) * mLineSpace;
        mScroller.startScroll((int) mOffset, 0, target - (int) mOffset, 0, 200);
        postInvalidateOnAnimation();
    }

    private void updateIndex() {
        int index = clampIndex(Math.round(mOffset / mLineSpace));
        // Called on every frame of a drag or scroll, so only a change of line reaches the
        // listener.
        if (index != mCurrentIndex) {
            mCurrentIndex = index;
            if (mListener != null) {
                mListener.onItemChanged(index, MIN_VALUE + index);
            }
        }
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(LINE_COUNT - 1, index));
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min((LINE_COUNT - 1) * mLineSpace, offset));
    }

    private int dp2px(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public interface OnItemChangedListener {
        /**
         * index is the line, value the height in cm.
         */
        void onItemChanged(int index, int value);
    }
}
