/*
 * Data source for SwipeCardsView: it gives the item count and the layout inflated for each card,
 * and binds an item's data into a card view at a position.
 */
package com.renrivik.jo3.core.weigt;

import android.view.View;

/**
 * SwipeCardsView 的适配器
 */
public abstract class BaseCardAdapter {

    public abstract int getCount();

    /**
     * 卡片布局
     */
    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);

    /**
     * 同时叠放显示的卡片数
     */
    public int getVisibleCardCount() {
        // SwipeCardsView stacks at most this many cards, and fewer when fewer items remain.
        return 3;
    }
}
