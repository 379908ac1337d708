/*
 * Creates and caches the single RestService used by RestClient. The service is built from the
 * API_HOST and INTERCEPTOR entries in the Left configuration and rebuilt only when the host string
 * changes. The scalars converter makes response bodies plain Strings, and the callback executor
 * posts Retrofit callbacks to the main thread.
 */
package com.renrivik.jo3.core.net;

import android.os.Handler;
import android.os.Looper;

import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 创建 Retrofit 与 RestService, 地址取自 Left 的 API_HOST 配置
 */
final class RestCreator {

    private static final int TIME_OUT = 60;

    // 回调在主线程执行
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static String sHost = null;
    private static RestService sRestService = null;

    /**
     * Synchronized so concurrent callers do not build two services; API_HOST must be set, since a
     * null host throws at host.equals.
     */
    static synchronized RestService getRestService() {
        final String host = Left.getConfiguration(ConfigKeys.API_HOST);
        // 地址改变时(例如测试时)重新创建
        if (sRestService == null || !host.equals(sHost)) {
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(createOkHttpClient())
                    .callbackExecutor(MAIN_HANDLER::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
            sRestService = retrofit.create(RestService.class);
            sHost = host;
        }
        return sRestService;
    }

    private static OkHttpClient createOkHttpClient() {
        // Connect, read and write each time out after 60 seconds.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        // Read only when a service is built, so interceptors added after that take effect only
        // once a host change triggers a rebuild.
        final ArrayList<Interceptor> interceptors = Left.getConfiguration(ConfigKeys.INTERCEPTOR);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }
}
