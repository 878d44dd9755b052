package com.velrevel.app.group.presenter

import android.text.TextUtils
import com.velrevel.app.group.bean.GroupDetailBean
import com.velrevel.app.group.callbacklistener.GetGroupSearchListener
import com.velrevel.app.group.search.GroupSearchModel
import com.velrevel.app.group.viewinterface.GroupSearchView

class GroupSearchPresenter() :GetGroupSearchListener{
    override fun onSuccess(searchList: ArrayList<GroupDetailBean>?) {
        searchView.adapterList.clear()
        if(searchList != null){
            searchView.adapterList.addAll(searchList)
        }
        searchView.refreshAdapter()
    }

    fun search(){
        model = GroupSearchModel()
        model.getGroupSearch(searchView.searchText,this)
    }

    override fun fail() {
        if (TextUtils.isEmpty(searchView.searchText)){
            searchView.adapterList.clear()
            if (searchView.defaultLists != null){
                searchView.adapterList.addAll(searchView.defaultLists)
            }
            searchView.refreshAdapter()
        }
    }

    lateinit var searchView : GroupSearchView
    lateinit var  model : GroupSearchModel
}
