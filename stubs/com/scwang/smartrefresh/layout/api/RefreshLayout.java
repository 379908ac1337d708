// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): what a listener may call
// back on the layout that triggered it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(boolean success);
}
