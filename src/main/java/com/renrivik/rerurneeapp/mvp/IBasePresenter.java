/*
 * Base presenter that holds a view reference between bindView and unbindView.
 */
package com.renrivik.rerurneeapp.mvp;

public abstract class IBasePresenter<T> {
    public T mView;

    public void bindView(T mView) {
        this.mView = mView;
    }

    public void unbindView() {
        mView = null;
    }
}
