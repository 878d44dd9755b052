/*
 * Group search outcome: a possibly null result list, or failure.
 */
package com.velrevel.app.group.callbacklistener

import com.velrevel.app.group.bean.GroupDetailBean

interface GetGroupSearchListener {
    fun onSuccess(searchList: ArrayList<GroupDetailBean>?)
    fun fail()
}
