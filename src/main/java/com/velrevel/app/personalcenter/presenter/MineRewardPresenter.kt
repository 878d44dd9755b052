/*
 * Connects MineRewardModel to a MineRewardView. getData asks the model for a page of rewards, and
 * as the model's listener the presenter merges the results into the view's rewardList and ends the
 * refresh. setMineRewardView must be called before getData or any callback, because the view is
 * lateinit.
 */
package com.velrevel.app.personalcenter.presenter

import com.velrevel.app.personalcenter.bean.MineRewardBean
import com.velrevel.app.personalcenter.callbacklistener.GetMineRewardListener
import com.velrevel.app.personalcenter.model.MineRewardModel
import com.velrevel.app.personalcenter.viewinterface.MineRewardView
import java.util.ArrayList

/**
 * @Package: com.velrevel.app.personalcenter.presenter
 *
 */
class MineRewardPresenter:GetMineRewardListener{

    private val model: MineRewardModel
    private lateinit var mineRewardView: MineRewardView
    init {
        model= MineRewardModel()
    }

    fun setMineRewardView(mineRewardView:MineRewardView){
        this.mineRewardView=mineRewardView
    }
    fun getData(){
        // A refshType of "new" requests from time 0 and, on success, replaces the list; any other
        // value pages from the view's lastTime and appends.
        if(mineRewardView.refshType=="new"){
            model.getMineReward(0L,this)
        }else{
            model.getMineReward(mineRewardView.lastTime,this)
        }
    }

    override fun onSuccess(list: ArrayList<MineRewardBean>?) {
        mineRewardView.stopRefresh()
        if(mineRewardView.refshType=="new"){
            mineRewardView.rewardList.clear()
        }
        if(!(list==null)&&!(list.size==0)){
            mineRewardView.rewardList.addAll(list)
        }
        mineRewardView.notifiDateChanged()
    }

    /**
     * On failure the list is left unchanged and no data-changed notice is sent.
     */
    override fun fail() {
        mineRewardView.stopRefresh()
    }

}
