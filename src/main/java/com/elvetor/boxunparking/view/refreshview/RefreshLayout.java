package com.elvetor.boxunparking.view.refreshview;

/**
 * What a refresh or load-more listener may do with the layout that called it.
 */
public interface RefreshLayout {
    /**
     * Ends a refresh: the header closes.
     */
    void finishRefresh();

    /**
     * Ends a load-more: the footer closes.
     */
    void finishLoadmore();
}
