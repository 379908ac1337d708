/*
 * A Glide bitmap transformation. transform draws the source into a pooled bitmap shrunk by the
 * sampling factor, then blurs that smaller bitmap, so the result is smaller than the source.
 * equals, hashCode and updateDiskCacheKey all depend on radius and sampling, so Glide's memory and
 * disk caches keep a separate entry for each pair.
 */
package com.renrivik.rerurneeapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Glide transformation that blurs the image: it is scaled down by sampling, then blurred with the
 * given radius. Used to hide the photos of visitors from non-members.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.renrivik.rerurneeapp.util.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // A sampling below 1 is raised to 1, which keeps the divisions in transform from dividing
        // by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division floored at 1 pixel. For example, a 1080x720 source with sampling 4
        // gives 270x180, and a 3-pixel-wide source gives width 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes drawBitmap at 0,0 fit the whole source into the
        // smaller bitmap. The filter flag smooths this downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is the ID with radius and sampling appended as digits, e.g. radius 25 and
        // sampling 3 give ID + "253".
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }
}
