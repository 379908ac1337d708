/*
 * Receives three selected positions, each with its item of type T.
 */
package com.renrivik.common.widget.picker.listener;

public interface OnOptionsSelectedListener<T> {
    void onOptionsSelected(int options1, T item1, int options2, T item2, int options3, T item3);
}
