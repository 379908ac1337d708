// Stand-in for WheelPicker (com.zyyoona7.picker.OptionsPickerView): a row of wheels where the second
// wheel lists the children of the first one's selection (linkage data).
package com.zyyoona7.picker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zyyoona7.picker.listener.OnOptionsSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends LinearLayout {
    private final WheelView<T> mOptionsWv1;
    private final WheelView<T> mOptionsWv2;
    private final WheelView<T> mOptionsWv3;
    private List<List<T>> mLinkageData2;
    private OnOptionsSelectedListener<T> mOnOptionsSelectedListener;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mOptionsWv1 = addWheel(context);
        mOptionsWv2 = addWheel(context);
        mOptionsWv3 = addWheel(context);
        // The third wheel stays hidden and nothing fills it, so the listener always gets its empty
        // selection (position 0, null data); the library can link a third wheel.
        mOptionsWv3.setVisibility(GONE);
        mOptionsWv1.setOnItemSelectedListener((wheelView, data, position) -> {
            if (mLinkageData2 != null) {
                mOptionsWv2.setData(position < mLinkageData2.size() ? mLinkageData2.get(position) : null);
            }
            notifySelected();
        });
        mOptionsWv2.setOnItemSelectedListener((wheelView, data, position) -> notifySelected());
    }

    private WheelView<T> addWheel(Context context) {
        WheelView<T> wheel = new WheelView<>(context);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /**
     * Two linked wheels: data2.get(i) are the items under data1.get(i).
     */
    public void setLinkageData(List<T> data1, List<List<T>> data2) {
        mLinkageData2 = data2;
        mOptionsWv1.setData(data1);
        mOptionsWv2.setData(data2 != null && !data2.isEmpty() ? data2.get(0) : null);
    }

    public WheelView<T> getOptionsWv1() {
        return mOptionsWv1;
    }

    public WheelView<T> getOptionsWv2() {
        return mOptionsWv2;
    }

    public T getOpt1SelectedData() {
        return mOptionsWv1.getSelectedItemData();
    }

    public T getOpt2SelectedData() {
        return mOptionsWv2.getSelectedItemData();
    }

    public void setOpt1SelectedPosition(int position) {
        mOptionsWv1.setSelectedItemPosition(position);
    }

    public void setOpt2SelectedPosition(int position) {
        mOptionsWv2.setSelectedItemPosition(position);
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectedListener<T> listener) {
        mOnOptionsSelectedListener = listener;
    }

    private void notifySelected() {
        if (mOnOptionsSelectedListener != null) {
            mOnOptionsSelectedListener.onOptionsSelected(
                    mOptionsWv1.getSelectedItemPosition(), mOptionsWv1.getSelectedItemData(),
                    mOptionsWv2.getSelectedItemPosition(), mOptionsWv2.getSelectedItemData(),
                    mOptionsWv3.getSelectedItemPosition(), mOptionsWv3.getSelectedItemData());
        }
    }

    public void setCyclic(boolean cyclic) {
        mOptionsWv1.setCyclic(cyclic);
        mOptionsWv2.setCyclic(cyclic);
        mOptionsWv3.setCyclic(cyclic);
    }

    /**
     * Text size in sp when isSp, else in px.
     */
    public void setTextSize(float textSize, boolean isSp) {
        // Before Android Q this and the colour and divider setters change nothing, since
        // NumberPicker gains these setters in API level 29; the library's wheel applies them on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            float px = isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    getResources().getDisplayMetrics()) : textSize;
            mOptionsWv1.setTextSize(px);
            mOptionsWv2.setTextSize(px);
            mOptionsWv3.setTextSize(px);
        }
    }

    public void setSelectedItemTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // NumberPicker colours every row, so the unselected items take this colour too.
            mOptionsWv1.setTextColor(color);
            mOptionsWv2.setTextColor(color);
            mOptionsWv3.setTextColor(color);
        }
    }

    /**
     * Divider thickness in px; NumberPicker draws the divider in the theme colour.
     */
    public void setDividerHeight(float height) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mOptionsWv1.setSelectionDividerHeight((int) height);
            mOptionsWv2.setSelectionDividerHeight((int) height);
            mOptionsWv3.setSelectionDividerHeight((int) height);
        }
    }

    public void setShowDivider(boolean showDivider) {
        // Only hiding works: true does not bring back a divider hidden earlier.
        if (!showDivider) {
            setDividerHeight(0);
        }
    }

    // The setters below tune the drawing of the original wheel (3D refraction, line spacing,
    // item count, unselected colour, divider shape); the NumberPicker wheels used here draw
    // with fixed values for these, so they have no effect.

    public void setVisibleItems(int visibleItems) {
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
    }

    public void setNormalItemTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(int dividerType) {
    }

    public void setDividerPaddingForWrap(float padding, boolean isDp) {
    }

    public void setRefractRatio(float refractRatio) {
    }

    public void setAutoFitTextSize(boolean autoFitTextSize) {
    }
}
