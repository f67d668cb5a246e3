package com.elvetor.boxunparking.view.refreshview;

/**
 * Called when the content is pulled up past its end to load the next page.
 */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
