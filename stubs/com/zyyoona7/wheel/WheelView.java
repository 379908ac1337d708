// Stand-in for WheelView (com.zyyoona7.wheel.WheelView): a wheel (NumberPicker) over a list of items
// with a selected position; the listener hears every change of the selection.
package com.zyyoona7.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items by their string form in a platform NumberPicker whose value is the selected
 * position; user scrolls and in-range setSelectedItemPosition calls notify the single item
 * listener, while setData resets to position 0 silently.
 */
public class WheelView<T> extends NumberPicker {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private List<T> mData = new ArrayList<>();
    private OnItemSelectedListener<T> mOnItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
        setData(mData);
    }

    /**
     * Shows the items (their toString) and selects the first one.
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        String[] texts = new String[Math.max(1, mData.size())];
        texts[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            texts[i] = String.valueOf(mData.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
    }

    public List<T> getData() {
        return mData;
    }

    public int getSelectedItemPosition() {
        return getValue();
    }

    public T getSelectedItemData() {
        int position = getValue();
        return position < mData.size() ? mData.get(position) : null;
    }

    public void setSelectedItemPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        setValue(position);
        notifySelected();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mOnItemSelectedListener = listener;
    }

    private void notifySelected() {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedItemData(), getValue());
        }
    }
}
