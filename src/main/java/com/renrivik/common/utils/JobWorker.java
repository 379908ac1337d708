/*
 * Runs work on a shared cached thread pool and posts results through a main-looper Handler. The
 * Task form calls onStart on the main thread, then doInBackground on a pool thread, then
 * onComplete back on the main thread with the result. The Runnable form only runs on the pool.
 */
package com.renrivik.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务: doInBackground 在 IO 线程执行, onStart 与 onComplete 在主线程执行
 */
public class JobWorker {

    /**
     * Cached pool: threads are created as needed and reused when idle, so concurrent tasks do not
     * wait behind each other.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static <T> void submit_IO(final Task<T> task) {
        // onStart is routed to the main thread first, so it always runs before the background
        // work, even when the caller is on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.onStart();
                IO_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown here is not caught, so onComplete is then never
                        // posted.
                        final T result = task.doInBackground();
                        UI_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                task.onComplete(result);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void submit_IO(Runnable runnable) {
        IO_EXECUTOR.execute(runnable);
    }

    /**
     * The delay counts from this call, and the runnable runs on the main thread.
     */
    public static void submitOnUiThreadDelay(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    private static void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, otherwise posts; called from the UI,
        // onStart therefore runs before submit_IO returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static class Task<T> {

        /**
         * 主线程, 后台任务开始前
         */
        public void onStart() {
        }

        /**
         * IO 线程
         */
        public T doInBackground() {
            // The default yields null, which onComplete receives if this is not overridden.
            return null;
        }

        /**
         * 主线程, 后台任务结束后
         */
        public void onComplete(T result) {
        }
    }
}
