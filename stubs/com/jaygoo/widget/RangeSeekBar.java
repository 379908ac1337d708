// Stand-in for RangeSeekBar (com.jaygoo.widget.RangeSeekBar): a track between min and max with a
// left and a right thumb. The range comes from the layout attributes rsb_min / rsb_max (default
// 0..100). Dragging a thumb reports the range; the dragged value is shown above its thumb, formatted
// with the indicator decimal format.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private float mMin = 0;
    private float mMax = 100;
    private float mLeftValue;
    private float mRightValue;
    private DecimalFormat mIndicatorFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private final float mIndicatorTextSize;
    private int mDragging = 0; // 0 none, 1 left thumb, 2 right thumb

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = dp(12);
        mTrackHeight = dp(2);
        mIndicatorTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Only rsb_min and rsb_max are read here, matched by bare attribute name, and every other
        // layout attribute is ignored, so this bar always has two thumbs. The library reads its
        // other rsb_ attributes too, such as rsb_mode, which can give a single thumb.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("rsb_min".equals(attrs.getAttributeName(i))) {
                mMin = parseFloat(attrs.getAttributeValue(i), mMin);
            } else if ("rsb_max".equals(attrs.getAttributeName(i))) {
                mMax = parseFloat(attrs.getAttributeValue(i), mMax);
            }
        }
        mLeftValue = mMin;
        mRightValue = mMax;
    }

    private static float parseFloat(String value, float fallback) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        mIndicatorFormat = new DecimalFormat(formatPattern);
        invalidate();
    }

    /**
     * Moves both thumbs (kept inside min..max, left <= right) and reports the range.
     */
    public void setProgress(float leftValue, float rightValue) {
        updateRange(leftValue, rightValue, false);
    }

    private void updateRange(float leftValue, float rightValue, boolean fromUser) {
        mLeftValue = Math.max(mMin, Math.min(leftValue, mMax));
        mRightValue = Math.max(mLeftValue, Math.min(rightValue, mMax));
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, fromUser);
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - mThumbRadius - trackLeft());
    }

    private float xOf(float value) {
        float span = mMax - mMin;
        return trackLeft() + (span == 0 ? 0 : (value - mMin) / span * trackWidth());
    }

    private float valueAt(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / trackWidth()));
        return mMin + fraction * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2 + mIndicatorTextSize * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() - getPaddingBottom() - mThumbRadius;
        float left = xOf(mLeftValue);
        float right = xOf(mRightValue);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFD7D7D7);
        canvas.drawRect(trackLeft(), cy - mTrackHeight / 2, trackLeft() + trackWidth(), cy + mTrackHeight / 2, mPaint);
        mPaint.setColor(isEnabled() ? 0xFFFF4C6A : 0xFFBBBBBB);
        canvas.drawRect(left, cy - mTrackHeight / 2, right, cy + mTrackHeight / 2, mPaint);
        drawThumb(canvas, left, cy);
        drawThumb(canvas, right, cy);
        if (mDragging != 0) {
            float value = mDragging == 1 ? mLeftValue : mRightValue;
            mPaint.setColor(0xFF333333);
            mPaint.setTextSize(mIndicatorTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mIndicatorFormat.format(value), mDragging == 1 ? left : right,
                    cy - mThumbRadius - mIndicatorTextSize * 0.4f, mPaint);
        }
    }

    private void drawThumb(Canvas canvas, float cx, float cy) {
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);
        canvas.drawCircle(cx, cy, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the left one unless it sits at the maximum.
                float toLeft = Math.abs(x - xOf(mLeftValue));
                float toRight = Math.abs(x - xOf(mRightValue));
                mDragging = toLeft < toRight || (toLeft == toRight && mLeftValue < mMax) ? 1 : 2;
                requestParentDisallowIntercept(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDragging == 1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 1) {
                    updateRange(Math.min(valueAt(x), mRightValue), mRightValue, true);
                } else if (mDragging == 2) {
                    updateRange(mLeftValue, Math.max(valueAt(x), mLeftValue), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasLeft = mDragging == 1;
                mDragging = 0;
                invalidate();
                requestParentDisallowIntercept(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, wasLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
