package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the pull-to-refresh library's list view (not served): a plain ListView whose pulls
 * are performed by calling pullDown() / pullUp().
 */
public class PullToRefreshListView extends ListView {

    private PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.PULL_FROM_START;
    private PullToRefreshBase.OnRefreshListener2 listener;
    private boolean refreshing;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2 listener) {
        this.listener = listener;
    }

    /**
     * The list pulled down; ignored while a refresh runs. Returns whether the listener was told.
     */
    public boolean pullDown() {
        if (refreshing || listener == null) {
            return false;
        }
        refreshing = true;
        listener.onPullDownToRefresh();
        return true;
    }

    /**
     * The list pulled up; only in Mode.BOTH, ignored while a refresh runs.
     */
    public boolean pullUp() {
        if (refreshing || listener == null || mode != PullToRefreshBase.Mode.BOTH) {
            return false;
        }
        refreshing = true;
        listener.onPullUpToRefresh();
        return true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Refresh finished.
     */
    public void f() {
        refreshing = false;
    }
}
