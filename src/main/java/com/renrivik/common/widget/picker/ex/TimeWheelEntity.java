/*
 * Wheel item that pairs display text with a separate code; getWheelText returns only the text, so
 * the code never shows.
 */
package com.renrivik.common.widget.picker.ex;

import com.renrivik.common.widget.wheel.IWheelEntity;

public class TimeWheelEntity implements IWheelEntity {
    public String value;
    public String code;

//构造函数 参数1 传入文字参数 我这里是中文汉字
    public TimeWheelEntity(String value, String code) {
        this.value = value;
        this.code = code;
    }

//重写显示方法
    @Override
    public String getWheelText() {
        return value;
    }
}
