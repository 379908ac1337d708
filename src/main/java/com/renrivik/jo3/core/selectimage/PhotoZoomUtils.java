/*
 * Opens the uCrop screen to crop an image Uri into a file, with a black toolbar and the bottom
 * controls hidden.
 */
package com.renrivik.jo3.core.selectimage;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import com.renrivik.jo3.core.util.LogUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PhotoZoomUtils {


    /**
     * 剪切图片
     *
     * @param uri 图片的Uri
     */
    public static void startPhotoZoom(Activity mActivity, Uri uri, File file, int outputX, int outputY, int requestCode) {
        try {
            Uri dest = Uri.fromFile(file);
            LogUtil.e("liuwei", "startPhotoZoom- uri=" + uri + ",destUri=" + dest);

            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            options.setToolbarColor(Color.BLACK);
            options.setToolbarWidgetColor(Color.WHITE);
            options.setStatusBarColor(Color.BLACK);

            // The aspect ratio and the maximum output size both use outputX by outputY; for
            // example, 400 and 300 give a 4:3 crop no larger than 400x300 pixels.
            UCrop.of(uri, dest)
                    .withAspectRatio(outputX, outputY)
                    .withMaxResultSize(outputX, outputY)
                    .withOptions(options)
                    .start(mActivity);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no sign that the crop screen did not
            // open.
            e.printStackTrace();
        }
    }

}
