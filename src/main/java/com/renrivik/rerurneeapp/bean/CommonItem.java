/*
 * Pairs a display value with a code and is Serializable. Its wheel text is the display value, so a
 * picker shows value and the code stays hidden.
 */
package com.renrivik.rerurneeapp.bean;

import com.renrivik.common.widget.wheel.IWheelEntity;

import java.io.Serializable;

public class CommonItem implements Serializable, IWheelEntity {

    public String value;
    public String code;

    public CommonItem(String value, String code) {
        this.value = value;
        this.code = code;
    }

    @Override
    public String getWheelText() {
        return value;
    }
}
