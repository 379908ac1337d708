// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): a child view shown at
// the bottom while more data loads.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
