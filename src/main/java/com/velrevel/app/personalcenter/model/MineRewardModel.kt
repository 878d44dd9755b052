/*
 * Fetches the current user's reward list from the reward-list endpoint and hands the parsed result
 * to a listener. getMineReward builds an HTTPS URL on ApiConfig.API_HOST and sends uid and
 * last_time as parameters through HttpClient.get. A JsonArrayResponseHandler turns the JSON array
 * into MineRewardBean items before calling onSuccess or fail.
 */
package com.velrevel.app.personalcenter.model

import android.net.Uri
import com.velrevel.app.account.UserSession
import com.velrevel.app.personalcenter.bean.MineRewardBean
import com.velrevel.app.personalcenter.callbacklistener.GetMineRewardListener
import com.velrevel.app.util.ApiConfig
import platform.http.HttpClient
import platform.http.result.FailedResult
import platform.http.responsehandler.JsonArrayResponseHandler
import java.util.ArrayList
import java.util.HashMap

/**
 * @Package: com.velrevel.app.personalcenter.model
 *
 */
class MineRewardModel{


    fun getMineReward(lastTime:Long, listener:GetMineRewardListener){
        var builder= Uri.Builder()
        builder.scheme("https")
        builder.encodedAuthority(ApiConfig.API_HOST)
        builder.encodedPath("/reward/reward/lists")
        var params=HashMap<String,String>()
        params.put("uid",UserSession.getInstance().uid)
        // last_time is the paging cursor; the presenter passes 0 for a fresh load.
        params.put("last_time",lastTime.toString())
        HttpClient.get<MineRewardBean>(builder.toString(),params,object:JsonArrayResponseHandler<MineRewardBean>(){
            override fun success(data: ArrayList<MineRewardBean>) {
                listener.onSuccess(data)
            }
            // The base handler's failed step runs first; the listener only learns that the request
            // failed, not why.
            override fun failed(r: FailedResult?) {
                super.failed(r)
                listener.fail()
            }
        })
    }

}
