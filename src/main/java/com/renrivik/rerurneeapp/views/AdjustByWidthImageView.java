/*
 * Sizes the view to the width it is offered and a height that keeps the drawable's intrinsic
 * aspect ratio; without a drawable, a usable width or an intrinsic size, it measures as a plain
 * image view.
 */
package com.renrivik.rerurneeapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose height follows its width at the aspect ratio of the image shown.
 */
public class AdjustByWidthImageView extends AppCompatImageView {

    public AdjustByWidthImageView(Context context) {
        super(context);
    }

    public AdjustByWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustByWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: width 300 with a 400x200 drawable
        // gives 300 * 200 / 400 = 150. Drawables without an intrinsic size report -1, hence the >
        // 0 checks.
        if (drawable != null && width > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
