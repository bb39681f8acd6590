// Stand-in for SmartRefreshLayout (not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
