/*
 * Fetches a JSON version record, compares its "Version" with the installed versionName, and on any
 * difference shows a confirm dialog. Confirming opens a progress dialog whose convert callback
 * downloads the APK on a worker thread into app external storage. The download updates a SeekBar
 * and posts size text through mHandler, then dismisses the dialog and opens the installer.
 * appAddress is written by the version response and read later by the download, so initVersion
 * must complete first.
 */
package com.renrivik.jo3.core.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.FileProvider;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.R;
import com.renrivik.jo3.core.net.RestClient;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.ISuccess;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpdate {

    /**
     * Only read here, for error signals (what 1 for a failed version request, 200 for a failed
     * download); nothing is sent while it is null.
     */
    private static Handler handler;
    private static String mcurrentVersion;//当前版本名
    private static String appAddress;//下载链接
    private String mSize;//下载进度文本
    private TextView mSizeText;
    private Activity activity;
    private BaseDialogUtils mBaseDialogUtils;

    /**
     * Created in the field initializer, so it binds to the Looper of the constructing thread.
     * Progress text is therefore set on that thread, not on the download thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mSizeText.setText(mSize);
            return true;
        }
    });

    public VersionUpdate(Activity activity1) {
        this.activity = activity1;
    }

    /**
     * @param http 获取网络版本升级版本对比本地版本
     */
    public void initVersion(String http) {
        // The server response must carry string fields "Version" and "AppAddress"; the second is
        // kept statically for the later download.
        RestClient.builder()
                .url(http)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        String newVersion = object.getString("Version");//网络版本号
                        appAddress = object.getString("AppAddress");//下载链接
                        try {
                            mcurrentVersion = getVersionCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //对比版本号
                        if (!(String.valueOf(mcurrentVersion).equals(newVersion))) {
                            showDialogUpdate();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Message message = new Message();
                        message.what = 1;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }
                    }
                })
                .buid()
                .post();


    }

    /**
     * 提示版本更新的 dialog
     */
    private void showDialogUpdate() {
        Log.e("showDialogUpdate: ", "ddd");
        // The right button starts the download; the left button does nothing.
        new DialogUtils(activity,"版本升级","发现新版本！请及时更新","取消","确定"){


            @Override
            public void doClickRight() {
                loadNewVersionProgress();
            }

            @Override
            public void doClickLeft() {

            }
        };


    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本名
     */
    private String getVersionCode() throws Exception {

        // Returns versionName, not versionCode, since that is what is compared with the server
        // "Version" string.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        Log.v("devlog", "当前 版本号" + info.versionCode);
        Log.v("devlog", "当期 版本名" + info.versionName);
        return info.versionName;
    }

    /**
     * 下载最新版本
     */
    private void loadNewVersionProgress() {
        mBaseDialogUtils = new
                BaseDialogUtils(
                activity, R.layout.dialog_apk_update) {
                    @Override
                    protected boolean convert(Holder holder) {
                        // Runs the blocking network download off the calling thread. Views are
                        // taken from the dialog holder inside this thread.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Log.v("devlog", "下载地址==" + appAddress);
                                    mSizeText = (TextView) holder.getView(R.id.m_size);
                                    File file = getFileFromServer(appAddress, (SeekBar) holder.getView(R.id.m_seek));
                                    // The installer opens 3000 ms after the download returns. Any
                                    // exception on the way is logged and reported to handler as
                                    // 200.
                                    sleep(3000);
                                    installApk(activity, file);

                                } catch (Exception e) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(200);
                                    }
                                    e.printStackTrace();
                                    Log.v("devlog", e.getMessage() + "");
                                }
                            }
                        }.start();
                        return false;
                    }
                };

    }


    public File getFileFromServer(String path, final SeekBar loadProgress) throws Exception {
        // Returns null without downloading when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            // getContentLength is -1 when the server sends no length, which leaves the bar without
            // a usable maximum.
            loadProgress.setMax(conn.getContentLength());//设置进度条最大值
            InputStream inputStream = conn.getInputStream();
            long time = System.currentTimeMillis();

            // A millisecond timestamp prefix keeps each download in a new file, for example
            // 1700000000000updata.apk.
            File file = new File(activity.getExternalFilesDir(null), time + "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            try {
            byte[] buffer = new byte[1024];
            int total = 0;
            int len;
            // Reads may return fewer than 1024 bytes. For a 2048-byte body read in two full
            // chunks, the progress goes 1024 then 2048, and the text goes "1024/2048" then
            // "2048/2048".
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                Log.e("haha", "total::" + total);
                //获取当前下载量
                loadProgress.setProgress(total);
                mSize = total + "/" + conn.getContentLength();
                // A message is posted per chunk so the TextView is updated on mHandler's thread,
                // reading the latest mSize.
                mHandler.sendEmptyMessageDelayed(0, 0);
            }
            } finally {
                // The output file is closed first. The nested finally still closes both input
                // streams if that close throws.
                try {
                    fos.close();
                } finally {
                    bis.close();
                    inputStream.close();
                }
            }
            // The dialog is dismissed only after a complete read, not when an exception escapes.
            mBaseDialogUtils.dismiss();
            return file;
        } else {
            return null;
        }
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // From API 24 a content Uri from FileProvider is used. Its authority string must match a
        // provider declared for the app, and the read grant lets the installer open it. Older
        // versions pass a file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.pelvetor.love", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取权限
        } else {
            uri = Uri.fromFile(file);
        }
        // The package-archive MIME type makes ACTION_VIEW resolve to the system installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
