/*
 * Implements all six IClickCallback methods, click and long click for a URL string, a resource id
 * and a Uri, as empty bodies. A subclass can override only the methods it needs.
 */
package com.kevin.photo_browse.callabck;

import android.app.Activity;
import android.net.Uri;

public class ClickCallback implements IClickCallback {
    @Override
    public void onClick(Activity activity, String url, int position) {

    }

    @Override
    public void onLongClick(Activity activity, String url, int position) {

    }

    @Override
    public void onClick(Activity activity, int sourceId, int position) {

    }

    @Override
    public void onLongClick(Activity activity, int sourceId, int position) {

    }

    @Override
    public void onClick(Activity activity, Uri uri, int position) {

    }

    @Override
    public void onLongClick(Activity activity, Uri uri, int position) {

    }
}
