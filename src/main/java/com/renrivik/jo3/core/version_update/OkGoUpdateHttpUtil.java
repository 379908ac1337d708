/*
 * Implements the update library's HttpManager on OkHttp: asyncGet appends params as query
 * parameters, asyncPost sends them as a form body, and both go through enqueue, while download
 * streams the body into a file and reports progress. One static client serves every instance.
 * OkHttp calls back on its own threads, so each result, error and progress update is posted to the
 * main thread through mMainHandler; the early URL error in asyncGet and onBefore in download run
 * on the caller's thread instead.
 */
package com.renrivik.jo3.core.version_update;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新用的网络请求 (OkHttp), 回调在主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    /**
     * Shared by all instances so connections and threads are pooled; connecting may take up to 30
     * s, and each read waits up to 60 s for data.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        final HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a malformed or non-http(s) URL; the error is then
        // reported directly on the calling thread, not posted, and no request is sent.
        if (httpUrl == null) {
            callBack.onError("url 错误: " + url);
            return;
        }
        final HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes each key and value, so a value "a b" goes out
                // as a%20b.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        final FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        // Unlike asyncGet, the URL is not checked first: Request.Builder.url throws
        // IllegalArgumentException for an invalid URL on the caller's thread.
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> callBack.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, because a closed body cannot be read
                // later, and try-with-resources closes it on every path; only the resulting string
                // is posted.
                try (ResponseBody body = response.body()) {
                    final String result = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        mMainHandler.post(() -> callBack.onResponse(result));
                    } else {
                        // A non-2xx status reaches onError as code plus reason, for example "404
                        // Not Found", and the body text read above is not passed on.
                        mMainHandler.post(() -> callBack.onError(response.code() + " " + response.message()));
                    }
                }
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // Runs synchronously on the caller's thread before the request is queued.
        callback.onBefore();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mMainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Creates the directory and any missing parents; if that fails, FileOutputStream
                // throws FileNotFoundException, an IOException, which the catch below reports
                // through onError.
                final File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(dir, fileName);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Turning failure statuses and a missing body into IOException lets the
                        // single catch report every failure the same way.
                        throw new IOException(response.code() + " " + response.message());
                    }
                    final long total = body.contentLength();
                    long current = 0;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        final byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            current += length;
                            // contentLength is -1 when the server sends no length, and then no
                            // progress is posted; otherwise each 8192-byte chunk posts current /
                            // total, so 4096 of 8192 bytes gives 0.5.
                            if (total > 0) {
                                final float progress = (float) current / total;
                                mMainHandler.post(() -> callback.onProgress(progress, total));
                            }
                        }
                    }
                    // Posted only after both streams are closed, so the file is fully written when
                    // onResponse receives it.
                    mMainHandler.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    mMainHandler.post(() -> callback.onError(e.getMessage()));
                }
            }
        });
    }
}
