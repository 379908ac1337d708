// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api): a child view shown at
// the top while a refresh runs.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
