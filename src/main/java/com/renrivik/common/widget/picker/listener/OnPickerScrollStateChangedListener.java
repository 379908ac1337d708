package com.renrivik.common.widget.picker.listener;

/**
 * 滚动监听器
 */
public interface OnPickerScrollStateChangedListener {

    /**
     * Callback method to be invoked when the scroll state changed.
     *
     * @param scrollState The current scroll state.
     */
    void onScrollStateChanged(int scrollState);
}
