/*
 * Connects MessageSettingDelegate's annotated fields to the views in its layout and routes
 * back-button clicks to its onViewClicked. The constructor looks up each required view by id and
 * casts it to the field's type. unbind clears those fields and the click listener, and it succeeds
 * only once per binding.
 */
package com.renrivik.rerurneeapp.delegates.mine.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrivik.rerurneeapp.R;

public class MessageSettingDelegate_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the target's fields; setting it to null marks the binding as
     * cleared.
     */
    private MessageSettingDelegate target;

    /**
     * The back view, kept so unbind can remove its click listener.
     */
    private View view7f090533;

    public MessageSettingDelegate_ViewBinding(final MessageSettingDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and this text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.topbar_back, "field 'topbarBack' and method 'onViewClicked'");
        target.topbarBack = Utils.castView(view, R.id.topbar_back, "field 'topbarBack'", ImageView.class);
        view7f090533 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.topbarTitle = Utils.findRequiredViewAsType(source, R.id.topbar_title, "field 'topbarTitle'", TextView.class);
        target.topbarBtn = Utils.findRequiredViewAsType(source, R.id.topbar_btn, "field 'topbarBtn'", TextView.class);
        target.visitRemind = Utils.findRequiredViewAsType(source, R.id.sw_visit_remind, "field 'visitRemind'", Switch.class);
        target.heartRemind = Utils.findRequiredViewAsType(source, R.id.sw_heart_remind, "field 'heartRemind'", Switch.class);
        target.onlyReceiveAuthMsg = Utils.findRequiredViewAsType(source, R.id.sw_only_receive_auth, "field 'onlyReceiveAuthMsg'", Switch.class);
        target.dontReceiveSayHello = Utils.findRequiredViewAsType(source, R.id.sw_not_receive, "field 'dontReceiveSayHello'", Switch.class);
        target.tv_notification_status = Utils.findRequiredViewAsType(source, R.id.tv_notification_status, "field 'tv_notification_status'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageSettingDelegate target = this.target;
        // A second call fails here, because the first call already set target to null.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topbarBack = null;
        target.topbarTitle = null;
        target.topbarBtn = null;
        target.visitRemind = null;
        target.heartRemind = null;
        target.onlyReceiveAuthMsg = null;
        target.dontReceiveSayHello = null;
        target.tv_notification_status = null;

        view7f090533.setOnClickListener(null);
        view7f090533 = null;
    }
}
