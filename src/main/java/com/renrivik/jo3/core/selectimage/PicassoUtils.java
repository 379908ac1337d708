/*
 * Loads a local image file into an ImageView with Picasso, resized to a target size and
 * center-cropped.
 */
package com.renrivik.jo3.core.selectimage;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtils {

    public static void picasso(Activity activity, String path, int dw, int dh, ImageView imageView) {
        picasso(activity, path, dw, dh, imageView, false);
    }

    public static void picasso(Activity activity, String path, int dw, int dh, ImageView imageView, boolean fragmentIsActivityOrFragment) {

        Log.e("picasso--->原图：", "width=" + dw + ",,height=" + dh);
        // A zero size falls back to 300 pixels on that side.
        if (dw == 0) dw = 300;
        if (dh == 0) dh = 300;
        if (fragmentIsActivityOrFragment) { // 压缩图片
            // Only tall targets are halved: 1440x2880 becomes 720x1440, while 1080x1920 stays
            // unchanged.
            if (dh > 2160) {

                dw = dw / 2;
                dh = dh / 2; //要改变的图片的宽高
                Log.e("picasso--->压缩：", "width=" + dw + ",,height=" + dh);
            }
        }

        // centerCrop fills the exact resize box and cuts off the overflow instead of letterboxing.
        Picasso.with(activity)
                .load(new File(path))
                .resize(dw, dh)
                .centerCrop()
                .into(imageView);
    }
}
