/*
 * Wraps a pull-to-refresh list with a page title for subclasses. onCreate inflates the layout,
 * asks the subclass for its title and adapter, and wires both pull directions: pulling down calls
 * onRefresh and pulling up calls onLoadMore.
 */
package com.velrevel.app.base;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevel.app.R;

/**
 * A titled screen around a pull-to-refresh list: pulled down calls onRefresh, pulled up onLoadMore.
 */
public abstract class BasePullToRefreshActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_page_title and lv_pull_to_refresh, or the lookups below fail.
        setContentView(R.layout.activity_pull_to_refresh);
        ((TextView) findViewById(R.id.tv_page_title)).setText(getPageTitle());
        refreshListView = findViewById(R.id.lv_pull_to_refresh);
        // BOTH enables pulling from the top and from the bottom; without it one of the two
        // listener callbacks never fires.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // createAdapter and getPageTitle run inside onCreate, before the subclass's own onCreate
        // code after super, so they cannot rely on state that code sets.
        refreshListView.setAdapter(createAdapter());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadMore();
            }
        });
    }

    protected abstract String getPageTitle();

    protected abstract BaseAdapter createAdapter();

    /**
     * Default does nothing; both hooks are optional overrides.
     */
    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    /**
     * Null until onCreate has run.
     */
    public PullToRefreshListView getRefreshListView() {
        return refreshListView;
    }
}
