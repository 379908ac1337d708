/*
 * Builds one HTTP request from the builder's values and runs it asynchronously through the shared
 * RestService from RestCreator. get() and post() pick the HTTP method, notify IRequest, show an
 * optional loading dialog and enqueue the call. Responses come back to RequestCallbacks, which
 * routes them to ISuccess, IError or IFailure and then runs onRequestFinish, so each enqueued call
 * ends with the matching end hook and loader close.
 */
package com.renrivik.jo3.core.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.app.ConfigKeys;
import com.renrivik.jo3.core.app.Left;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.IRequest;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.LoaderStyle;
import com.renrivik.jo3.core.ui.loader.LeftLoader;
import com.renrivik.rerurneeapp.bean.CodeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求, 由 RestClentBuilder 创建。回调都在主线程执行。
 * 返回 JSON 的 code 不是 "200" 时, 另外发送 CodeEvent, success 照常回调(调用方自己判断 code)。
 */
public class RestClient {

    private final String URL;
    private final Map<String, Object> PARAMS;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IRequest REQUEST;
    private final IError ERROR;
    private final RequestBody BODY;
    private final Context CONTEXT;
    private final LoaderStyle LOADER_STYLE;

    /**
     * downloadDir, extension, name, file 为下载/上传所用, 本应用只有 get 与 post 请求
     */
    RestClient(String url, Map<String, Object> params, String downloadDir, String extension, String name,
               ISuccess success, IFailure failure, IRequest request, IError error, RequestBody body,
               Context context, LoaderStyle loaderStyle, File file) {
        this.URL = url;
        // Retrofit 的 FieldMap/QueryMap 不接受 null 值, 值为 null 的参数不发送
        this.PARAMS = new HashMap<>();
        // params must be non-null; for example {"a":1,"b":null} is stored as {"a":1}.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                this.PARAMS.put(entry.getKey(), entry.getValue());
            }
        }
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.REQUEST = request;
        this.ERROR = error;
        this.BODY = body;
        this.CONTEXT = context;
        this.LOADER_STYLE = loaderStyle;
    }

    public static RestClentBuilder builder() {
        return new RestClentBuilder();
    }

    /**
     * Order: IRequest start, then the loader, then the call for the chosen method; the matching
     * end steps run in onRequestFinish.
     */
    private void request(HttpMethod method) {
        // RestCreator rebuilds the service here if the configured API host has changed.
        final RestService service = RestCreator.getRestService();
        Call<String> call = null;

        if (REQUEST != null) {
            REQUEST.onRequestStart();
        }
        if (LOADER_STYLE != null && CONTEXT != null) {
            LeftLoader.showLoading(CONTEXT, LOADER_STYLE);
        }

        switch (method) {
            case GET:
                call = service.get(URL, PARAMS);
                break;
            case POST:
                call = service.post(URL, PARAMS);
                break;
            case POST_RAW:
                call = service.postRaw(URL, BODY);
                break;
            default:
                break;
        }
        if (call != null) {
            // Retrofit 在 Android 上把回调交给主线程
            call.enqueue(new RequestCallbacks());
        }
    }

    public final void get() {
        request(HttpMethod.GET);
    }

    /**
     * A non-null raw body takes precedence: PARAMS are then not sent, only BODY through postRaw.
     */
    public final void post() {
        if (BODY == null) {
            request(HttpMethod.POST);
        } else {
            request(HttpMethod.POST_RAW);
        }
    }

    private final class RequestCallbacks implements Callback<String> {

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // isSuccessful covers HTTP 200 to 299; any other status goes to IError with the status
            // code and reason phrase, not to ISuccess.
            if (response.isSuccessful()) {
                // A canceled call skips both the code check and ISuccess but still reaches
                // onRequestFinish.
                if (!call.isCanceled()) {
                    final String body = response.body();
                    // Runs before ISuccess, so the event for a non-200 code is posted even though
                    // the success callback still gets the body.
                    postCodeEvent(body);
                    if (SUCCESS != null) {
                        SUCCESS.onSuccess(body);
                    }
                }
            } else {
                if (ERROR != null) {
                    ERROR.onError(response.code(), response.message());
                }
            }
            onRequestFinish();
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (FAILURE != null) {
                FAILURE.onFailure();
            }
            onRequestFinish();
        }
    }

    /**
     * code 不是 "200" 的返回交给 EventBus, 由 NetCodeUtils 统一处理
     */
    private void postCodeEvent(String body) {
        try {
            final JSONObject object = JSON.parseObject(body);
            if (object == null) {
                return;
            }
            // Example: {"code":"401","msg":"m","data":{...}} posts CodeEvent(URL, 401, "m", data
            // as a string); a missing code or "200" posts nothing.
            final String code = object.getString("code");
            if (code == null || "200".equals(code)) {
                return;
            }
            EventBus.getDefault().post(new CodeEvent(URL, Integer.parseInt(code),
                    object.getString("msg"), object.getString("data")));
        } catch (Exception e) {
            // 不是 JSON 或 code 不是数字
            e.printStackTrace();
        }
    }

    /**
     * LeftLoader.stopLoading closes every tracked loader, not only the one this request opened.
     */
    private void onRequestFinish() {
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
        if (LOADER_STYLE != null && CONTEXT != null) {
            // Example: a LOADER_DELAYED of 500 closes the loaders 500 ms after the response, on
            // the configured Handler; null or 0 closes them at once.
            final Long delayed = Left.getConfiguration(ConfigKeys.LOADER_DELAYED);
            if (delayed != null && delayed > 0) {
                Left.getHandler().postDelayed(LeftLoader::stopLoading, delayed);
            } else {
                LeftLoader.stopLoading();
            }
        }
    }
}
