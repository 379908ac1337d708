/*
 * Callback interface that hands a selected string to its listener.
 */
package com.renrivik.rerurneeapp.delegates.lanucher;

public interface OnSelectListener {
    void select(String str);
}
