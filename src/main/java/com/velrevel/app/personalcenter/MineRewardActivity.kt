/*
 * Shows the user's rewards in a pull-to-refresh list. The presenter works through the
 * MineRewardView methods: it reads the refresh type, the shared rewardList and the last item's
 * time, and it calls back to notify the adapter and stop the refresh indicator. The adapter is
 * given the same rewardList instance, so changes the presenter makes become visible after
 * notifiDateChanged.
 */
package com.velrevel.app.personalcenter

import android.os.Bundle
import android.widget.BaseAdapter
import com.velrevel.app.base.BasePullToRefreshActivity
import com.velrevel.app.personalcenter.bean.MineRewardBean
import com.velrevel.app.personalcenter.adapter.MineRewardAdapter
import com.velrevel.app.personalcenter.presenter.MineRewardPresenter
import com.velrevel.app.personalcenter.viewinterface.MineRewardView

class MineRewardActivity : BasePullToRefreshActivity(), MineRewardView {
    /**
     * Assigned only in createAdapter, so notifiDateChanged must not run before createAdapter has
     * been called.
     */
    private lateinit var adapter: MineRewardAdapter
    private lateinit var presenter: MineRewardPresenter
    /**
     * "new" when refreshing and "next" when loading more. It is set before each getData call so
     * the presenter can read it through getRefshType.
     */
    private var refshType = "new"
    private var rewardList: ArrayList<MineRewardBean> = ArrayList()
    override fun getPageTitle(): String {
        return "我的打赏"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load starts right after creation, with refshType at its default "new".
        presenter = MineRewardPresenter()
        presenter.setMineRewardView(this)
        presenter.getData()
    }

    override fun createAdapter(): BaseAdapter? {
        adapter = MineRewardAdapter(this)
        adapter.setList(rewardList)
        return adapter
    }

    override fun onRefresh() {
        refshType = "new"
        presenter.getData()
    }

    override fun onLoadMore() {
        refshType = "next"
        presenter.getData()
    }

    override fun getRefshType(): String {
        return refshType
    }

    override fun getRewardList(): ArrayList<MineRewardBean> {
        return rewardList
    }

    override fun notifiDateChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun stopRefresh() {
        getRefreshListView().onRefreshComplete()
    }

    /**
     * Returns the time of the last entry, or 0 when the list is empty. For example, entries with
     * times 300 and 200 give 200.
     */
    override fun getLastTime(): Long {
        return if (rewardList.size != 0) {
            rewardList.get(rewardList.size - 1).time
        } else {
            0
        }
    }
}
