/*
 * ScrollListView calls this once per pull, then not again until finishLoading or stopRefresh.
 */
package com.c3733.sdk.core.widget;

/** Called when the user pulls a ScrollListView down at its top. */
public interface RefreshListener {
    void onRefresh();
}
