// Stand-in for EaseUI (com.hyphenate.easeui.widget): a title bar built in code. A back button on
// the left, a "more" button on the right, and in the middle the title area (getExtendView) with an
// avatar (getTitleImage), the title (getTitleView) and an expand arrow (getExtendImage); the avatar
// and the arrow start hidden.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseCommonUtils;

public class EaseTitleBar extends RelativeLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private LinearLayout extendView;
    private EaseImageView titleImage;
    private TextView titleView;
    private ImageView extendImage;

    public EaseTitleBar(Context context) {
        super(context);
        build(context);
    }

    /**
     * XML attributes are passed on to RelativeLayout only; EaseUI's title bar also reads its own
     * attributes, such as the title and the left and right images.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        int barHeight = EaseCommonUtils.dp2px(context, 48);
        setMinimumHeight(barHeight);

        leftLayout = sideButton(context, "〈");
        LayoutParams leftParams = new LayoutParams(barHeight, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);

        rightLayout = sideButton(context, "···");
        LayoutParams rightParams = new LayoutParams(barHeight, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        extendView = new LinearLayout(context);
        extendView.setOrientation(LinearLayout.HORIZONTAL);
        extendView.setGravity(Gravity.CENTER_VERTICAL);
        int avatarSize = EaseCommonUtils.dp2px(context, 28);
        titleImage = new EaseImageView(context);
        titleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleImage.setVisibility(GONE);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.rightMargin = EaseCommonUtils.dp2px(context, 6);
        extendView.addView(titleImage, avatarParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        extendView.addView(titleView);
        extendImage = new ImageView(context);
        extendImage.setImageResource(android.R.drawable.arrow_down_float);
        extendImage.setVisibility(GONE);
        extendView.addView(extendImage);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(extendView, centerParams);
    }

    private static RelativeLayout sideButton(Context context, String label) {
        RelativeLayout layout = new RelativeLayout(context);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        layout.addView(text, params);
        return layout;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTitleImage() {
        return titleImage;
    }

    public ImageView getExtendImage() {
        return extendImage;
    }

    public View getExtendView() {
        return extendView;
    }
}
