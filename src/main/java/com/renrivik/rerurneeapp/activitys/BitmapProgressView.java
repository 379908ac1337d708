/*
 * Draws a background picture stretched over the view, then a second picture cut to a pie-shaped
 * wedge on top of it. The wedge is painted into an offscreen ARGB_8888 bitmap, and the second
 * picture is drawn over it with SRC_IN, so its pixels survive only where the wedge is. Both
 * pictures are decoded once, at construction.
 */
package com.renrivik.rerurneeapp.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrivik.rerurneeapp.R;

public class BitmapProgressView extends View {
    private Paint mPaint;
    private Paint mTargetPaint;
    private int mWidth;
    private int mHeight;
    /**
     * 源位图
     */
    private Bitmap mSourceBitmap;
    /**
     * 被染色的位图
     */
    private Bitmap mTargetBitmap;
    /**
     * 背景位图
     */
    private Bitmap mBgBitmap;
    /**
     * Draws into mTargetBitmap; it is created together with that bitmap in the first onDraw, once
     * onSizeChanged has supplied the size.
     */
    private Canvas mTargetCanvas;

    public BitmapProgressView(Context context) {
        this(context, null);
    }

    public BitmapProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTargetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps source pixels only where the destination already has pixels, using the
        // destination's alpha.
        mTargetPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t1);
        mSourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTargetBitmap == null) {
            mTargetBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config
                    .ARGB_8888);
            mTargetCanvas = new Canvas(mTargetBitmap);
        }

        Rect bgSrc = new Rect(0, 0, mBgBitmap.getWidth(), mBgBitmap.getHeight());
        Rect dst = new Rect(0, 0, mWidth, mHeight);
        canvas.drawBitmap(mBgBitmap, bgSrc, dst, mPaint);

        // A square of side mWidth, so the arc is a circle as wide as the view, whatever its
        // height. The arc starts at 180 degrees (the left side) and sweeps 100 degrees clockwise
        // to 280, just past the top. It is filled to the centre as a wedge in mPaint's default
        // colour.
        RectF rectF = new RectF(0, 0, mWidth, mWidth);
        //使用目的型绘制
        mTargetCanvas.drawArc(rectF, 180, 100, true, mPaint);
        Rect src = new Rect(0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
        // Stretches the second picture over the same area as the background; because of SRC_IN,
        // only the part over the wedge remains.
        mTargetCanvas.drawBitmap(mSourceBitmap, src, dst, mTargetPaint);

        // The offscreen result is drawn at its own size at the origin, over the background.
        canvas.drawBitmap(mTargetBitmap, 0, 0, null);
    }
}
