/*
 * Writes bitmaps to storage: saveBitmap saves a JPEG under the public Pictures folder and asks the
 * media scanner to index it, and saveNativePath hands off to selectimage.FileUtils.
 */
package com.renrivik.jo3.core.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.selectimage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class FileUtil {

    /**
     * 保存到系统相册的 dirName 目录, 并通知媒体库扫描
     */
    public static void saveBitmap(Bitmap bitmap, String dirName, int quality) {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // quality is the JPEG quality from 0 to 100; try-with-resources closes the stream even
            // when writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the scan broadcast is skipped.
            return;
        }
        // Uses the context stored by Left.init, so init must have run first.
        Left.getApplicationContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 保存图片, 返回本地路径 (见 selectimage.FileUtils)
     */
    public static String saveNativePath(Context context, Bitmap bitmap, String fileName) {
        return FileUtils.saveNativePath(bitmap, fileName);
    }
}
