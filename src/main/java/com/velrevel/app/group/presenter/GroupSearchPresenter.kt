package com.velrevel.app.group.presenter

import android.text.TextUtils
import com.velrevel.app.group.bean.GroupDetailBean
import com.velrevel.app.group.callbacklistener.GetGroupSearchListener
import com.velrevel.app.group.search.GroupSearchModel
import com.velrevel.app.group.viewinterface.GroupSearchView

class GroupSearchPresenter() :GetGroupSearchListener{
    override fun onSuccess(searchList: ArrayList<GroupDetailBean>?) {
        searchView.list.clear()
        if(searchList != null){
            searchView.list.addAll(searchList)
        }
        searchView.refresh()
    }

    fun search(){
        model = GroupSearchModel()
        model.getGroupSearch(searchView.searchText,this)
    }

    override fun fail() {
        if (TextUtils.isEmpty(searchView.searchText)){
            searchView.list.clear()
            if (searchView.defaultList != null){
                searchView.list.addAll(searchView.defaultList)
            }
        }
    }

    lateinit var searchView : GroupSearchView
    lateinit var  model : GroupSearchModel
}
