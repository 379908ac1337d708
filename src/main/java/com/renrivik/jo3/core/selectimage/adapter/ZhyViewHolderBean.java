/*
 * Immutable pair of a ZhyViewHolder and the list position it was bound to, so a single row can be
 * refreshed on its own.
 */
package com.renrivik.jo3.core.selectimage.adapter;

/**
 * 某一行绑定的 ViewHolder, 用于单行刷新
 */
public class ZhyViewHolderBean {

    private ZhyViewHolder mViewHolder;
    private int mPosition;

    public ZhyViewHolderBean(ZhyViewHolder viewHolder, int position) {
        this.mViewHolder = viewHolder;
        this.mPosition = position;
    }

    public ZhyViewHolder getViewHolder() {
        return mViewHolder;
    }

    public int getPosition() {
        return mPosition;
    }
}
