/*
 * Static helpers for the video-cache folder under the app cache directory. getCacheDir creates the
 * folder when missing, and clearAllCache deletes the files directly inside it.
 */
package com.renrivik.rerurneeapp.delegates.video.shortvideo;

import android.content.Context;

import java.io.File;

/**
 * 短视频的本地缓存目录（PreloadManager 把预加载的视频存在这里）。
 */
public class ProxyVideoCacheManager {

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 删除所有缓存的视频
     */
    public static void clearAllCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        // listFiles returns null when the directory cannot be listed.
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
