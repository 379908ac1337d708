/*
 * Frame layout holding one center-cropped ImageView, with a dimmed border and a white square frame
 * drawn over it. The square is centered with side min(width, height), and clip() renders the
 * ImageView and cuts out that same square. Callers set the picture through getImage().
 */
package com.renrivik.jo3.core.selectimage.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 正方形裁剪: 图片铺满, 中间的正方形框为裁剪区域, clip() 返回框内的图
 */
public class ClipImageLayout extends FrameLayout {

    private final ImageView mImageView;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels wide, for example 6 px at density 3.
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mShadowPaint.setColor(0x88000000);
    }

    public ImageView getImage() {
        return mImageView;
    }

    /**
     * 裁剪框: 居中的正方形, 边长为宽高中较小者
     */
    private int getFrameSize() {
        return Math.min(getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        final int size = getFrameSize();
        // Example: a 1080 x 1920 view gives size 1080, left 0 and top 420; the two side shadows
        // then have zero width.
        final float left = (getWidth() - size) / 2f;
        final float top = (getHeight() - size) / 2f;
        // Four shadow rectangles cover everything outside the square without overlapping; the
        // frame is drawn last, on top of them.
        canvas.drawRect(0, 0, getWidth(), top, mShadowPaint);
        canvas.drawRect(0, top + size, getWidth(), getHeight(), mShadowPaint);
        canvas.drawRect(0, top, left, top + size, mShadowPaint);
        canvas.drawRect(left + size, top, getWidth(), top + size, mShadowPaint);
        canvas.drawRect(left, top, left + size, top + size, mFramePaint);
    }

    public Bitmap clip() {
        // Needs a laid-out view: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mImageView.draw(new Canvas(bitmap));
        final int size = getFrameSize();
        // Same square as the overlay, in integer pixels; for 1080 x 1920 it cuts a 1080 px square
        // starting at y 420.
        return Bitmap.createBitmap(bitmap, (getWidth() - size) / 2, (getHeight() - size) / 2, size, size);
    }
}
