/*
 * Keeps the view's adapter list in step with a keyword group search and redraws it after each
 * answer. search() creates a fresh GroupSearchModel, stores it in model, and wraps the callback so
 * a result reaches onSuccess or fail only while that model is still the current one. searchView
 * must be assigned before search() runs. On failure, the list is reset to defaultLists only when
 * the search text is empty.
 */
package com.velrevel.app.group.presenter

import android.text.TextUtils
import com.velrevel.app.group.bean.GroupDetailBean
import com.velrevel.app.group.callbacklistener.GetGroupSearchListener
import com.velrevel.app.group.search.GroupSearchModel
import com.velrevel.app.group.viewinterface.GroupSearchView

class GroupSearchPresenter() :GetGroupSearchListener{
    /**
     * Replaces the whole list, so a null result leaves it empty rather than keeping earlier rows.
     */
    override fun onSuccess(searchList: ArrayList<GroupDetailBean>?) {
        searchView.adapterList.clear()
        if(searchList != null){
            searchView.adapterList.addAll(searchList)
        }
        searchView.refreshAdapter()
    }

    fun search(){
        val current = GroupSearchModel()
        model = current
        // Only the newest search's answer is shown; an older one that arrives later is dropped.
        model.getGroupSearch(searchView.searchText, object : GetGroupSearchListener {
            override fun onSuccess(searchList: ArrayList<GroupDetailBean>?) { if (model === current) this@GroupSearchPresenter.onSuccess(searchList) }
            override fun fail() { if (model === current) this@GroupSearchPresenter.fail() }
        })
    }

    /**
     * With non-empty search text, a failure changes nothing and the previous results stay on
     * screen.
     */
    override fun fail() {
        if (TextUtils.isEmpty(searchView.searchText)){
            searchView.adapterList.clear()
            if (searchView.defaultLists != null){
                searchView.adapterList.addAll(searchView.defaultLists)
            }
            searchView.refreshAdapter()
        }
    }

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var searchView : GroupSearchView
    lateinit var  model : GroupSearchModel
}
