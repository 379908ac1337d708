// Stand-in for photo_browse (com.kevin.photo_browse.callabck): clicks on a browsed image, given by
// url, resource id or Uri.
package com.kevin.photo_browse.callabck;

import android.app.Activity;
import android.net.Uri;

public interface IClickCallback {
    void onClick(Activity activity, String url, int position);

    void onLongClick(Activity activity, String url, int position);

    void onClick(Activity activity, int sourceId, int position);

    void onLongClick(Activity activity, int sourceId, int position);

    void onClick(Activity activity, Uri uri, int position);

    void onLongClick(Activity activity, Uri uri, int position);
}
