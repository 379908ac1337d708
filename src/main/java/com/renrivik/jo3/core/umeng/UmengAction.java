/*
 * Wraps the Umeng social SDK in one lazily created instance for QQ, WeChat and Weibo login, for
 * removing those authorizations and for sharing a web link through a share board. The login and
 * cancel methods store the caller's context, create the UMShareAPI on first use and send results
 * to authListener. authListener hands user data to the WX_LOGIN callback or shows a toast. share
 * stores the activity, title, description, url and thumbnail in fields that shareUrlListener reads
 * when a board button is clicked, so each new share call replaces what a pending click would send.
 */
package com.renrivik.jo3.core.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.renrivik.jo3.core.util.JsonUtils;
import com.renrivik.jo3.core.util.UtilAction;
import com.renrivik.jo3.core.util.callback.CallbackManager;
import com.renrivik.jo3.core.util.callback.CallbackType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

public class UmengAction {

    private static UmengAction umengAction;
    private UMShareAPI mShareAPI;
    private Context context;
    private Activity shareActivity;
    private String title;
    private String description;
    private String url;
    private UMImage thumb;

    /**
     * Shared by every login and by cancleLogin; its toasts use whichever context the most recent
     * of those calls stored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始;一般无用
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null or empty data map counts as a logout and only shows the "注销成功" toast.
            if (data != null && data.size() > 0) {
                Map map = new HashMap();
                map.put("uid", data.get("uid"));
                JsonUtils.mapToJsonString(map);
                // The callback gets the platform's full data map for QQ and Weibo as well as
                // WeChat, since all three logins share this listener under the WX_LOGIN type.
                CallbackManager.getInstance().getCallback(CallbackType.WX_LOGIN).executeCallback(data);
            } else {
                Toast.makeText(context, "注销成功", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * @desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // String concatenation turns a null message into the text "null".
            Toast.makeText(context, "登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, "登录取消了", Toast.LENGTH_LONG).show();
        }
    };

    private UmengAction() {

    }

    /**
     * Double-checked creation of the single instance; the lock is on UtilAction.class, the same
     * object WithSystem locks.
     */
    public static UmengAction getUmengAction() {
        if (umengAction == null) {
            synchronized (UtilAction.class) {
                if (umengAction == null) {
                    umengAction = new UmengAction();
                }
            }
        }
        return umengAction;
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException; the UMShareAPI
     * is built from the first context seen and reused afterwards.
     */
    public void qqLogin(Context context) {
        this.context = context;
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context);
        }
        mShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.QQ, authListener);
    }

    public void wxLogin(Context context) {
        this.context = context;
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context);
        }
        mShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, authListener);
    }

    public void sinaLogin(Context context) {
        this.context = context;
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context);
        }
        mShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.SINA, authListener);
    }

    //取消授权   QQ   微信   微博
    public void cancleLogin(Context context) {
        this.context = context;
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(context);
        }
        // All three platforms are deauthorized in turn with the same listener, so its callbacks
        // can report once per platform.
        mShareAPI.deleteOauth((Activity) context, SHARE_MEDIA.QQ, authListener);
        mShareAPI.deleteOauth((Activity) context, SHARE_MEDIA.WEIXIN, authListener);
        mShareAPI.deleteOauth((Activity) context, SHARE_MEDIA.SINA, authListener);
    }

    /**
     * The five arguments are kept in fields because the board's click arrives later in
     * shareUrlListener, which builds the web media from them.
     */
    public void share(Activity shareActivity, String title, String description, String url, UMImage thumb) {
        this.shareActivity = shareActivity;
        this.title = title;
        this.description = description;
        this.url = url;
        this.thumb = thumb;
        ShareBoardConfig config = new ShareBoardConfig();
        config.setIndicatorVisibility(false).setTitleText("分享到").setTitleTextColor(Color.parseColor("#262626")).setCancelButtonText("取消").setShareboardBackgroundColor(Color.WHITE);

        // Both text arguments of each button equal the keywords matched against mKeyword in
        // shareUrlListener, and the board opens with the styling set in config.
        new ShareAction(shareActivity).setDisplayList()
                .addButton("微信好友", "微信好友", //增加自定义按钮的分享元素。
                        "umeng_socialize_wechat",
                        "umeng_socialize_wechat")
                .addButton("朋友圈", "朋友圈", //增加自定义按钮的分享元素。
                        "umeng_socialize_wxcircle", "umeng_socialize_wxcircle")
                .setShareboardclickCallback(shareUrlListener).open(config);
    }

    private ShareBoardlistener shareUrlListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Only clicks that arrive with a null platform are handled; the button keyword then
            // picks the target, for example "朋友圈" shares to WEIXIN_CIRCLE.
            if (share_media == null) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(description);//描述
                // A keyword that matches none of the five strings shares nothing.
                if (snsPlatform.mKeyword.equals("QQ")) {
                    new ShareAction(shareActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web)
                            .setCallback(umshareListener).share();
                } else if (snsPlatform.mKeyword.equals("QQ空间")) {
                    new ShareAction(shareActivity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web)
                            .setCallback(umshareListener).share();
                } else if (snsPlatform.mKeyword.equals("新浪")) {
                    new ShareAction(shareActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(web)
                            .setCallback(umshareListener).share();
                } else if (snsPlatform.mKeyword.equals("微信好友")) {
                    new ShareAction(shareActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                            .setCallback(umshareListener).share();
                } else if (snsPlatform.mKeyword.equals("朋友圈")) {
                    new ShareAction(shareActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                            .setCallback(umshareListener).share();
                }
            }
        }
    };
    private UMShareListener umshareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only success is reported to the user; errors and cancellations stay silent.
            Toast.makeText(shareActivity, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

}
