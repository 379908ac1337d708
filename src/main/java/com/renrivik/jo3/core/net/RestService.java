/*
 * Declares Retrofit endpoints that each take their target through @Url on every call. GET and
 * DELETE send the map as query parameters, form POST and PUT send it as url-encoded fields, and
 * the raw variants send a prebuilt RequestBody. upload posts a single multipart part, and download
 * returns the response body unbuffered.
 */
package com.renrivik.jo3.core.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RestService {
    @GET
    Call<String> get(
            @Url String url,
            @QueryMap Map<String, Object> params
    );

    @FormUrlEncoded
    @POST
    Call<String> post(
            @Url String url,
            @FieldMap Map<String, Object> params
    );

    @POST
    Call<String> postRaw(
            @Url String url,
            @Body RequestBody body
    );

    @FormUrlEncoded
    @PUT
    Call<String> put(
            @Url String url,
            @FieldMap Map<String, Object> params
    );

    @PUT
    Call<String> putRaw(
            @Url String url,
            @Body RequestBody body
    );

    @DELETE
    Call<String> delete(
            @Url String url,
            @QueryMap Map<String, Object> params
    );

    /**
     * Because the body is not buffered, the caller must read and close the returned ResponseBody.
     */
    @Streaming//用于大数据写入，防止oom
    @GET
    Call<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * Sends only the one multipart part; no parameter map travels with this call.
     */
    @Multipart
    @POST
    Call<String> upload(
            @Url String url,
            @Part MultipartBody.Part file
    );

}
