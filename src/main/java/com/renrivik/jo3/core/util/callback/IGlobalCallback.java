/*
 * Single-method callback invoked with an optional argument of type T that may be null.
 */
package com.renrivik.jo3.core.util.callback;

import android.support.annotation.Nullable;

public interface IGlobalCallback<T> {

    void executeCallback(@Nullable T args);
}
