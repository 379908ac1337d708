// Stand-in for UpdateAppManager (com.vector.update_app.UpdateAppManager): asks the update URL with
// its params through the given HttpManager, hands the answer to UpdateCallback.parseJson and reports
// a new version or none; showDialogFragment() offers the update and downloads / installs the apk.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Builder mBuilder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();
        private int themeColor;
        private ExceptionHandler exceptionHandler;
        private IUpdateDialogFragmentListener updateDialogFragmentListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.updateDialogFragmentListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new IllegalStateException("activity, httpManager and updateUrl must be set");
            }
            return new UpdateAppManager(this);
        }
    }

    /**
     * GETs the update URL; the callbacks run on the main thread.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        mBuilder.httpManager.asyncGet(mBuilder.updateUrl, mBuilder.params, new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                mMainHandler.post(() -> {
                    callback.onAfter();
                    UpdateAppBean bean;
                    try {
                        bean = callback.parseJson(result);
                    } catch (Exception e) {
                        handle(e);
                        callback.noNewApp(e.getMessage());
                        return;
                    }
                    if (bean != null && bean.isUpdate()) {
                        mUpdateApp = bean;
                        callback.hasNewApp(bean, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                });
            }

            @Override
            public void onError(String error) {
                mMainHandler.post(() -> {
                    callback.onAfter();
                    callback.noNewApp(error);
                });
            }
        });
    }

    private void handle(Exception e) {
        if (mBuilder.exceptionHandler != null) {
            mBuilder.exceptionHandler.onException(e);
        }
    }

    /**
     * Offers the found update; a forced one cannot be put off.
     */
    public void showDialogFragment() {
        final Activity activity = mBuilder.activity;
        final UpdateAppBean bean = mUpdateApp;
        if (bean == null || activity.isFinishing()) {
            return;
        }
        // Offers the update in a plain AlertDialog, where the library shows its own update dialog
        // fragment; the theme colour only tints the positive button below.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (bean.getNewVersion() == null ? "" : bean.getNewVersion()))
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("立即更新", (dialog, which) -> download(bean));
        if (!bean.isConstraint()) {
            dialogBuilder.setNegativeButton("以后再说", (dialog, which) -> {
                if (mBuilder.updateDialogFragmentListener != null) {
                    mBuilder.updateDialogFragmentListener.onUpdateNotifyDialogCancel(bean);
                }
            });
        }
        AlertDialog dialog = dialogBuilder.show();
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null && mBuilder.themeColor != 0) {
            positive.setTextColor(mBuilder.themeColor);
        }
    }

    @SuppressWarnings("deprecation")
    private void download(final UpdateAppBean bean) {
        final Activity activity = mBuilder.activity;
        if (TextUtils.isEmpty(bean.getApkFileUrl())) {
            return;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String fileName = "update_" + bean.getNewVersion() + ".apk";
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.setTitle("正在下载");
        // The apk is fetched here behind a progress dialog and installed once it arrives, where
        // the library downloads it in its own service.
        mBuilder.httpManager.download(bean.getApkFileUrl(), dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                mMainHandler.post(progress::show);
            }

            @Override
            public void onProgress(float value, long total) {
                mMainHandler.post(() -> progress.setProgress((int) (value * 100)));
            }

            @Override
            public void onError(String error) {
                mMainHandler.post(() -> {
                    progress.dismiss();
                    Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
                    if (bean.isConstraint()) {
                        showDialogFragment();
                    }
                });
            }

            @Override
            public void onResponse(File file) {
                mMainHandler.post(() -> {
                    progress.dismiss();
                    install(activity, file);
                });
            }
        });
    }

    private void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The app's own FileProvider, registered under its package name.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName(), apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            handle(e);
        }
    }
}
