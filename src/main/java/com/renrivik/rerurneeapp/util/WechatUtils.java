/*
 * Fetches a contact ID from the server and caches it in a static field, handing it to callers
 * through a callback.
 */
package com.renrivik.rerurneeapp.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.renrivik.jo3.core.net.RestClient;

/**
 * 微信号
 */
public class WechatUtils {

    private static String wechat;
    public static void getWechatId(OnWeChatId listener){
        // Only an empty cache sends a request. A "200" reply stores data.info and passes it on;
        // any other code never calls the listener; a request error passes the cached value, which
        // is still empty.
        if (TextUtils.isEmpty(wechat)) {
            RestClient.builder().url("index/index/contact")
                    .success(responnse -> {
                        JSONObject object = JSONObject.parseObject(responnse);
                        if("200".equals(object.getString("code"))){
                            String s = wechat = object.getJSONObject("data").getString("info");
                            if (listener != null) {
                                listener.weChatId(s);
                            }
                        }
                    })
                    .error((code, msg) -> {
                        if (listener != null) {
                            listener.weChatId(wechat);
                        }
                    }).buildWithSig().post();
        }else {
            if (listener != null) {
                listener.weChatId(wechat);
            }
        }
    }

    public interface OnWeChatId {
         void weChatId(String id);
    }

}
