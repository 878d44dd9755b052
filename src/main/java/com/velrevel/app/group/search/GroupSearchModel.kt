/*
 * Sends one keyword search to the group search endpoint with the session's uid and token, and
 * turns the reply into exactly one listener call. A non-null parsed GroupListBean gives onSuccess
 * with its list, which may itself be null. A null body or a failed request gives fail. The model
 * keeps no state between calls.
 */
package com.velrevel.app.group.search

import android.net.Uri
import com.velrevel.app.account.UserSession
import com.velrevel.app.group.bean.GroupListBean
import com.velrevel.app.group.callbacklistener.GetGroupSearchListener
import com.velrevel.app.util.ApiConfig
import platform.http.HttpClient
import platform.http.responsehandler.AmbJsonResponseHandler
import platform.http.result.FailedResult

class GroupSearchModel {


    fun getGroupSearch(text:String,listener: GetGroupSearchListener) {
        val builder = Uri.Builder()
        builder.scheme("https")
        builder.encodedAuthority(ApiConfig.API_HOST)
        builder.encodedPath("/topic_group/search")
        val map  = HashMap<String,String>()
        map["uid"] = UserSession.getInstance().uid
        map["token"] = UserSession.getInstance().token
        map["keyword"] = text
        HttpClient.request(builder.build().toString(),map,object : AmbJsonResponseHandler<GroupListBean>(){
            override fun success(data: GroupListBean?) {
                if (data != null){
                    listener.onSuccess(data.list)
                }else{
                    listener.fail()
                }
            }

            // The base handler's failure handling runs first, then the listener hears fail.
            override fun failed(r: FailedResult?) {
                super.failed(r)
                listener.fail()
            }
        })
    }

}
