package com.elvetor.boxunparking.view.refreshview;

/**
 * Load-more listener that also reloads when the content is pulled down past its top.
 */
public interface OnRefreshLoadmoreListener extends OnLoadmoreListener {
    void onRefresh(RefreshLayout refreshlayout);
}
