/*
 * Loads an image into an ImageView through the generated GlideApp, showing placeholder and error
 * drawables. The Activity overloads bind the request to that activity and can make a tap on the
 * image close it.
 */
package com.kevin.photo_browse.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.kevin.photo_browse.R;
import com.renrivik.rerurneeapp.util.GlideUtils.GlideApp;

public final class GlideHelper {

    public static void load(Context context, Object obj, ImageView iv) {
        GlideApp.with(context)
                .load(obj)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_error)
                .into(iv);
    }

    /**
     * An argument whose static type is Activity resolves here, not to the Context overload, and
     * never gets a click listener.
     */
    public static void load(Activity activity, Object obj, ImageView iv) {
        load(activity, obj, iv, false);
    }

    public static void load(final Activity activity, Object obj, ImageView iv, boolean finishWhenClick) {
        GlideApp.with(activity)
                .load(obj)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_error)
                .into(iv);
        // Only when true is the view's click listener replaced, so that a tap finishes the
        // activity.
        if (finishWhenClick) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
}
