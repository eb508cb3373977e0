/*
 * Stand-in for the SmartRefreshLayout library's RefreshLayout (served by no registry in this
 * package): the layout that the listeners are handed.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
