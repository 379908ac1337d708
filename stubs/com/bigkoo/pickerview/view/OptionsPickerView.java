// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): a bottom dialog with
// 1-3 option wheels, either linked (the second column lists the children of the first) or independent.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private final NumberPicker mWheel3;
    private List<T> mOptions1Items;
    private List<List<T>> mLinkedOptions2Items;
    private List<T> mOptions2Items;
    private List<T> mOptions3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = addWheel();
        mWheel2 = addWheel();
        mWheel3 = addWheel();
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (mLinkedOptions2Items != null) {
                setWheelItems(mWheel2, childrenOf(newVal), 0);
            }
            notifyChanged();
        });
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        mWheel3.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        applyData();
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    /**
     * Linked columns: options2Items.get(i) are the choices under optionsItems.get(i).
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions1Items = options1Items;
        mLinkedOptions2Items = options2Items;
        mOptions2Items = null;
        mOptions3Items = null;
        applyData();
    }

    /**
     * Independent columns.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        mOptions1Items = options1Items;
        mLinkedOptions2Items = null;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        applyData();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        applyData();
    }

    private void applyData() {
        setWheelItems(mWheel1, mOptions1Items, mPickerOptions.option1);
        List<T> second = mLinkedOptions2Items != null ? childrenOf(mWheel1.getValue()) : mOptions2Items;
        setWheelItems(mWheel2, second, mPickerOptions.option2);
        setWheelItems(mWheel3, mOptions3Items, mPickerOptions.option3);
    }

    private List<T> childrenOf(int option1) {
        if (mLinkedOptions2Items == null || option1 < 0 || option1 >= mLinkedOptions2Items.size()) {
            return null;
        }
        return mLinkedOptions2Items.get(option1);
    }

    private int valueOf(NumberPicker wheel) {
        return wheel.getVisibility() == NumberPicker.VISIBLE ? wheel.getValue() : 0;
    }

    private void notifyChanged() {
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                    valueOf(mWheel1), valueOf(mWheel2), valueOf(mWheel3));
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(
                    valueOf(mWheel1), valueOf(mWheel2), valueOf(mWheel3), getSubmitView());
        }
    }
}
