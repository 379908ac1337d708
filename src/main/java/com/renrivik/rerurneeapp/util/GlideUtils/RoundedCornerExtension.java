package com.renrivik.rerurneeapp.util.GlideUtils;

import android.content.Context;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Adds roundedCornerOptions(..) to GlideApp requests: the image is center-cropped, then its
 * corners are rounded by radiusDp.
 */
@GlideExtension
public final class RoundedCornerExtension {

    private RoundedCornerExtension() {
    }

    /**
     * Rounds all four corners.
     */
    @GlideOption
    public static BaseRequestOptions<?> roundedCornerOptions(BaseRequestOptions<?> options, Context context, int radiusDp) {
        return options.transform(new CenterCrop(), new RoundedCorners(dp2px(context, radiusDp)));
    }

    /**
     * Rounds only the corners whose flag is true, e.g. (ctx, 12, true, true, false, false) rounds
     * the top two.
     */
    @GlideOption
    public static BaseRequestOptions<?> roundedCornerOptions(BaseRequestOptions<?> options, Context context, int radiusDp,
                                                             boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float radius = dp2px(context, radiusDp);
        return options.transform(new CenterCrop(), new GranularRoundedCorners(
                topLeft ? radius : 0, topRight ? radius : 0, bottomRight ? radius : 0, bottomLeft ? radius : 0));
    }

    private static int dp2px(Context context, int dp) {
        return Math.max(1, Math.round(dp * context.getResources().getDisplayMetrics().density));
    }
}
