package com.handmark.pulltorefresh.library;

/**
 * Stand-in for the pull-to-refresh library (not served): its pull modes and refresh listener.
 */
public class PullToRefreshBase {

    public enum Mode {
        /** Pull down only. */
        PULL_FROM_START,
        /** Pull down and pull up. */
        BOTH
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }
}
