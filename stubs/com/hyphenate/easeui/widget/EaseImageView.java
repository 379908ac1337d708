// Stand-in for EaseUI (com.hyphenate.easeui.widget): an ImageView drawn as a circle (the default)
// or as a rectangle with rounded corners.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseImageView extends ImageView {

    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_RECTANGLE = 2;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int shapeType = SHAPE_CIRCLE;
    private int radiusPx;

    public EaseImageView(Context context) {
        super(context);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        // Attributes are passed on to ImageView only; EaseUI's EaseImageView also reads its own
        // shape, radius and border attributes and draws a border, which this stub never does.
        super(context, attrs);
    }

    public EaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    /**
     * Corner radius of the rectangle shape, in dp.
     */
    public void setRadius(int radius) {
        this.radiusPx = EaseCommonUtils.dp2px(getContext(), radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        if (shapeType == SHAPE_CIRCLE) {
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            bounds.set(0, 0, width, height);
            clipPath.addRoundRect(bounds, radiusPx, radiusPx, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
