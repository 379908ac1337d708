/*
 * Builds the extras Bundle that FixedImageBrowseActivity reads and starts that activity. An int
 * from FixedImageBrowseActivity.FLAG_ENUM under PARAM_FLAG_ENUM selects the mode, and each
 * overload fills only the keys of its own mode.
 */
package com.renrivik.rerurneeapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 打开 FixedImageBrowseActivity 的入口，和它读取的参数名。
 */
public class FixedImageBrowseIntent {

    public static final String PARAM_FLAG_ENUM = "param_flag_enum";
    public static final String PARAM_URL_GROUP = "param_url_group";
    public static final String PARAM_URL_SINGLE = "param_url_single";
    public static final String PARAM_RES_ID_GROUP = "param_res_id_group";
    public static final String PARAM_RES_ID_SINGLE = "param_res_id_single";
    public static final String PARAM_POSITION = "param_position";

    /**
     * 浏览一组网络图片，从 position 开始
     */
    public static void showUrlImageBrowse(Activity activity, ArrayList<String> urls, int position) {
        Bundle bundle = new Bundle();
        // FLAG_ENUM[0] marks the URL-list mode, paired with PARAM_URL_GROUP and PARAM_POSITION.
        bundle.putInt(PARAM_FLAG_ENUM, FixedImageBrowseActivity.FLAG_ENUM[0]);
        bundle.putStringArrayList(PARAM_URL_GROUP, urls);
        bundle.putInt(PARAM_POSITION, position);
        start(activity, bundle);
    }

    /**
     * 浏览单张网络图片
     */
    public static void showUrlImageBrowse(Activity activity, String url) {
        Bundle bundle = new Bundle();
        // FLAG_ENUM[1] marks the single-URL mode; only PARAM_URL_SINGLE is filled and no position
        // is put.
        bundle.putInt(PARAM_FLAG_ENUM, FixedImageBrowseActivity.FLAG_ENUM[1]);
        bundle.putString(PARAM_URL_SINGLE, url);
        start(activity, bundle);
    }

    private static void start(Activity activity, Bundle bundle) {
        // Explicit intent started from an activity context, so no new-task flag is needed.
        Intent intent = new Intent(activity, FixedImageBrowseActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
