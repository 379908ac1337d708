/*
 * Caches short videos on disk ahead of playback. addPreloadTask queues a download on one
 * background thread, which streams into a .tmp file and renames it to a name derived from the
 * URL's hash. getPlayUrl returns that file's path once it exists. mPreloadTasks tracks queued or
 * running downloads by URL so duplicates are skipped and tasks can be cancelled. It is only
 * touched under the instance lock, including by the worker when a download ends.
 */
package com.renrivik.rerurneeapp.delegates.video.shortvideo;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 短视频预加载：后台把视频下载到缓存目录，下载完成后 getPlayUrl 返回本地文件。
 */
public class PreloadManager {

    private static PreloadManager sPreloadManager;
    /**
     * One thread, so downloads run one at a time in submission order.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> mPreloadTasks = new LinkedHashMap<>();
    private final File mCacheDir;

    private PreloadManager(Context context) {
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context);
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    // Keeps the application context rather than the caller's.
                    sPreloadManager = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return sPreloadManager;
    }

    /**
     * 开始预加载一个视频，position 只用于区分任务顺序
     */
    public synchronized void addPreloadTask(String rawUrl, int position) {
        // Skips empty URLs, URLs already queued or running, and URLs already cached; position is
        // not used.
        if (TextUtils.isEmpty(rawUrl) || mPreloadTasks.containsKey(rawUrl) || cacheFile(rawUrl).exists()) {
            return;
        }
        mPreloadTasks.put(rawUrl, mExecutorService.submit(() -> download(rawUrl)));
    }

    public synchronized void removePreloadTask(String rawUrl) {
        Future<?> task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            // cancel(true) drops a queued task or interrupts a running one, which download checks
            // between buffer reads.
            task.cancel(true);
        }
    }

    public synchronized void removeAllPreloadTask() {
        for (Future<?> task : mPreloadTasks.values()) {
            task.cancel(true);
        }
        mPreloadTasks.clear();
    }

    /**
     * 已缓存的返回本地路径，否则返回原地址
     */
    public String getPlayUrl(String rawUrl) {
        File file = cacheFile(rawUrl);
        return file.exists() ? file.getAbsolutePath() : rawUrl;
    }

    private File cacheFile(String rawUrl) {
        // The name is the URL's hashCode in hex plus .mp4; for example, a hash of 255 gives
        // ff.mp4. String.valueOf turns a null URL into "null" instead of throwing.
        return new File(mCacheDir, Integer.toHexString(String.valueOf(rawUrl).hashCode()) + ".mp4");
    }

    private void download(String rawUrl) {
        File target = cacheFile(rawUrl);
        // Writing to a .tmp sibling first means the final name only appears once the copy
        // completes.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(rawUrl).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked per chunk so a cancel stops the copy; the exception is caught below
                    // and the temp file is deleted.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, len);
                }
            }
            temp.renameTo(target);
        } catch (Exception e) {
            // Any failure, timeout or cancel removes the partial temp file.
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (this) {
                // The entry is dropped however the download ends, so a failed URL can be queued
                // again.
                mPreloadTasks.remove(rawUrl);
            }
        }
    }
}
