/*
 * Reward list outcome: a possibly null list, or failure.
 */
package com.velrevel.app.personalcenter.callbacklistener

import com.velrevel.app.personalcenter.bean.MineRewardBean

interface GetMineRewardListener {
    fun onSuccess(list: ArrayList<MineRewardBean>?)
    fun fail()
}
