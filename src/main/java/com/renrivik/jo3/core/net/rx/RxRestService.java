/*
 * Retrofit service in which every method takes its target URL per call through @Url, so one
 * instance can reach any endpoint. Maps go into the query string for get, delete and download, and
 * become form-encoded fields for put and post. The raw variants send a prepared RequestBody
 * unchanged.
 */
package com.renrivik.jo3.core.net.rx;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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

public interface RxRestService {

    @GET
    Observable<String> get(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @PUT
    Observable<String> put(@Url String url,@FieldMap Map<String,Object> params);

    @PUT
    Observable<String> putRaw(@Url String url, @Body RequestBody rawValue);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url,@FieldMap Map<String,Object> params);

    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody rawValue);

    @DELETE
    Observable<String> delete(@Url String url,@QueryMap Map<String,Object> params);

    @Multipart
    @POST
    Observable<String> upload(@Url String url, @Part MultipartBody.Part file);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url,@QueryMap Map<String,Object> params);

}
