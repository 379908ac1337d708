/*
 * Collects a URL, parameters, callbacks, loader and file or download settings through chained
 * setters, then builds a RestClient. buid passes the collected fields on as they are. buildWithSig
 * first adds token, device, version, channel and timestamp parameters, then signs the sorted
 * parameter set with an MD5 digest stored as __sig. Every setter writes into one shared parameter
 * map, so the signature has to be computed after all parameters are in place. getParamsForGet
 * separately builds a query string for GET URLs from stored profile values.
 */
package com.renrivik.jo3.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.renrivik.jo3.core.CoreContext;
import com.renrivik.jo3.core.net.callback.IError;
import com.renrivik.jo3.core.net.callback.IFailure;
import com.renrivik.jo3.core.net.callback.IRequest;
import com.renrivik.jo3.core.net.callback.ISuccess;
import com.renrivik.jo3.core.ui.LoaderStyle;
import com.renrivik.jo3.core.util.DeviceUtils;
import com.renrivik.jo3.core.util.GenderUtils;
import com.renrivik.jo3.core.util.LeftPreference;
import com.renrivik.jo3.core.util.MD5;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RestClentBuilder {//建造者类需要所有setter

    // 签名密钥
    public static String Appkey = "YOUR_APP_KEY";

    private String mUrl = null;

    /**
     * Shared by every params setter and by buildWithSig; a repeated key keeps the last value put.
     */
    private Map<String, Object> PARAMS = new HashMap<>();// 请求参数集合

    private IRequest mIRequest = null;//请求回调接口

    private ISuccess mISuccess = null;//请求成功回调

    private IFailure mIFailure = null;//请求失败回调

    private IError mIError = null;//请求错误回调

    private RequestBody mRequestBody = null;//常用于POST请求

    private Context mContext = null;//上下文，loading，Toast

    private LoaderStyle mLoaderStyle = null;

    private File mFile = null;//上传文件

    //文件下载，存放下载文件的目录
    private String mDownloadDir = null;

    //文件下载，下载生成文件的拓展名
    private String mExtension = null;

    //文件下载生成文件的文件名
    private String mName = null;

    //构造方法
    RestClentBuilder() {

    }

    public final RestClentBuilder dir(String dir) {
        this.mDownloadDir = dir;
        return this;
    }

    public final RestClentBuilder extension(String extension) {
        this.mExtension = extension;
        return this;
    }

    public final RestClentBuilder name(String name) {
        this.mName = name;
        return this;
    }

    public final RestClentBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * Copies all entries in, replacing existing keys; a null map makes HashMap.putAll throw
     * NullPointerException.
     */
    public final RestClentBuilder params(Map<String, Object> params) {
        this.PARAMS.putAll(params);
        return this;
    }

    public final RestClentBuilder params(String key, Object value) {
        this.PARAMS.put(key, value);
        return this;
    }

    /**
     * Skips null values and empty strings; any other value, such as zero or an empty collection,
     * is stored.
     */
    public final RestClentBuilder paramsNotNull(String key, Object value) {
        if (value == null) return this;
        if (value instanceof String) {
            if (TextUtils.isEmpty((String) value)) {
                return this;
            }
        }
        this.PARAMS.put(key, value);
        return this;
    }

    /**
     * Timestamp comes from the __ts entry when present, parsed as a long, else the current Unix
     * time in seconds; buildWithSig sets __ts just before calling this, so the signed time matches
     * the sent one.
     */
    public String getsignature(Map<String, Object> parameter) {
        long timeStamp = 0;
        if (parameter.containsKey("__ts")) {
            timeStamp = Long.parseLong(parameter.get("__ts").toString());
        } else {
            timeStamp = System.currentTimeMillis() / 1000;
        }
        String key = Appkey;
        Map<String, Object> map = new HashMap<>();
        map.putAll(parameter);
        List<Map.Entry<String, Object>> list = new ArrayList<>(map.entrySet());
        // String.compareTo makes the order case-sensitive by character code: "Z" sorts before "a",
        // and "__mac" before "channel" because '_' is below 'c'.
        Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                String key1 = String.valueOf(o1.getKey());
                String key2 = String.valueOf(o2.getKey());
                return key1.compareTo(key2);
            }
        });
        String md5Str = "";
        for (Map.Entry<String, Object> mapping : list) {
            try {
                // __ts is left out of the joined pairs because its value already leads the signed
                // string.
                if (mapping.getKey().equals("__ts")) {
                    continue;
                }

                // URLEncoder turns a space into '+' and a literal '+' into %2B, so the replace
                // rewrites only spaces; "x y" becomes x%20y.
                md5Str += "&" + mapping.getKey() + "=" + URLEncoder.encode(String.valueOf(mapping.getValue()), "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the leading '&'. Example: a=1 and b="x y" with __ts=100 join to a=1&b=x%20y, and
        // 100 + key + a=1&b=x%20y is what gets hashed.
        md5Str = md5Str.substring(1);
        md5Str = timeStamp + key + md5Str;
        return MD5.md5(md5Str);
    }

    public final RestClentBuilder file(File file) {
        this.mFile = file;
        return this;
    }

    public final RestClentBuilder file(String file) {
        this.mFile = new File(file);
        return this;
    }

    /**
     * Builds a JSON body with a UTF-8 charset from the raw string, kept apart from the parameter
     * map.
     */
    public final RestClentBuilder raw(String raw) {
        this.mRequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), raw);
        return this;
    }


    public final RestClentBuilder success(ISuccess iSuccess) {
        this.mISuccess = iSuccess;
        return this;
    }

    public final RestClentBuilder failure(IFailure iFailure) {
        this.mIFailure = iFailure;
        return this;
    }

    public final RestClentBuilder error(IError iError) {
        this.mIError = iError;
        return this;
    }

    public final RestClentBuilder onRequest(IRequest iRequest) {
        this.mIRequest = iRequest;
        return this;
    }

    public final RestClentBuilder loader(Context context, LoaderStyle loaderStyle) {
        this.mContext = context;
        this.mLoaderStyle = loaderStyle;
        return this;
    }

    public final RestClentBuilder loader(Context context) {
        this.mContext = context;
        this.mLoaderStyle = LoaderStyle.BallSpinFadeLoaderIndicator;
        return this;
    }

    /**
     * Sends the collected parameters as they are, with no token, device fields or signature added.
     */
    public final RestClient buid() {
        return new RestClient(mUrl, PARAMS, mDownloadDir, mExtension, mName,
                mISuccess, mIFailure, mIRequest, mIError, mRequestBody, mContext, mLoaderStyle, mFile);
    }

    /**
     * Token is added only when non-empty. __deviceid and __uuid keep any value the caller
     * supplied, while __mac, channel, __source, __version and __ts are always overwritten.
     */
    public final RestClient buildWithSig() {
        String token = LeftPreference.getCustomAppProfile("token");
        if (!TextUtils.isEmpty(token)) {
            PARAMS.put("token", token);
        }
        String uuid = GenderUtils.getChannel();
        if (!PARAMS.containsKey("__deviceid")) {
            PARAMS.put("__deviceid", LeftPreference.getCustomAppProfile("imei"));
        }
        if (!PARAMS.containsKey("__uuid")) {
            PARAMS.put("__uuid", GenderUtils.getUniqueID());
        }

        PARAMS.put("__mac", LeftPreference.getCustomAppProfile("mac"));
        // 头条渠道判断
        String toutiao = LeftPreference.getCustomAppProfile("toutiao");
        // A stored toutiao value takes precedence over GenderUtils.getChannel() as the channel.
        PARAMS.put("channel", TextUtils.isEmpty(toutiao) ? uuid : toutiao);
        PARAMS.put("__source", "android");
        PARAMS.put("__version", DeviceUtils.getVersionName(CoreContext.getContext()));
        PARAMS.put("__ts", String.valueOf(System.currentTimeMillis() / 1000));
        // Computed after every other entry is in place, so it covers token and device fields;
        // __sig is added afterward and is not part of its own input.
        String signature = getsignature(PARAMS);
        PARAMS.put("__sig", signature);
        return new RestClient(mUrl, PARAMS, mDownloadDir, mExtension, mName,
                mISuccess, mIFailure, mIRequest, mIError, mRequestBody, mContext, mLoaderStyle, mFile);
    }

    /**
     * Returns a query string starting with '?', with values appended without URL encoding and with
     * no __sig; channel here always comes from getChannel and ignores any stored toutiao value.
     */
    public static String getParamsForGet() {
        StringBuilder stringBuilder = new StringBuilder();
        String uuid = GenderUtils.getChannel();
        stringBuilder.append("?token=")
                .append(LeftPreference.getCustomAppProfile("token"))
                .append("&channel=")
                .append(uuid)
                .append("&__mac=")
                .append(LeftPreference.getCustomAppProfile("mac"))
                .append("&__source=")
                .append("android")
                .append("&__version=")
                .append(DeviceUtils.getVersionName(CoreContext.getContext()))
                .append("&__ts=")
                .append(System.currentTimeMillis() / 1000);
        return stringBuilder.toString();
    }
}
