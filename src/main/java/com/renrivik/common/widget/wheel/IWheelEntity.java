/*
 * Supplies the text that one wheel item displays.
 */
package com.renrivik.common.widget.wheel;

/**
 * Wheel 接口
 */
public interface IWheelEntity {
    String getWheelText();
}
