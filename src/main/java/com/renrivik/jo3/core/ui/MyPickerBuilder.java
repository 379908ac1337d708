/*
 * Options picker builder that loads a custom layout and pins most styling. Several setters drop
 * their argument and pass a fixed value to the parent, while the title, submit, cancel and center
 * text colors pass through unchanged. The fixed values apply only when a setter is called, so a
 * builder that never calls setDividerColor keeps whatever the parent already had.
 */
package com.renrivik.jo3.core.ui;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.renrivik.jo3.core.R;

public class MyPickerBuilder extends OptionsPickerBuilder {

    public MyPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
        // Every instance starts with this custom layout before any setter runs.
        setLayoutRes(R.layout.layout_custom_pickview,null);
    }

    @Override
    public OptionsPickerBuilder setBackgroundId(int backgroundId) {
        return super.setBackgroundId(0xA0000000);
    }

    @Override
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        return super.setContentTextSize(20);
    }

    @Override
    public OptionsPickerBuilder setSubmitText(String textContentConfirm) {
        return super.setSubmitText("确定");
    }

    @Override
    public OptionsPickerBuilder setCancelText(String textContentCancel) {
        return super.setCancelText("取消");
    }

    @Override
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        return super.setDividerColor(0xFFCCCCCC);
    }

    @Override
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        // Whatever indices are passed, the selection becomes (0, 1); for example,
        // setSelectOptions(3, 5) still selects 0 and 1.
        return super.setSelectOptions(0, 1);
    }

    @Override
    public OptionsPickerBuilder setBgColor(int bgColorWheel) {
        return super.setBgColor(0xFFFFFFFF);
    }

    @Override
    public OptionsPickerBuilder setTitleColor(int textColorTitle) {
        return super.setTitleColor(textColorTitle);
    }

    @Override
    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
        return super.setSubmitColor(textColorConfirm);
    }

    @Override
    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        return super.setCancelColor(textColorCancel);
    }

    @Override
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        return super.setTextColorCenter(textColorCenter);
    }

    @Override
    public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
        // Always turns the center label off, even for isCenterLabel(true).
        return super.isCenterLabel(false);
    }
}
