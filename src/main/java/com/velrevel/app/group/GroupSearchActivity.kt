/*
 * Shows a searchable list of groups that was handed in through the intent, with the filtering
 * itself left to GroupSearchPresenter. The activity serves as the presenter's view: it supplies
 * the starting list, the current search text and the list that backs the adapter, and it redraws
 * when refreshAdapter is called. A search runs once on create, on every text change and when the
 * keyboard search key is pressed. A result from another screen swaps an updated group into the
 * shown list by id.
 */
package com.velrevel.app.group

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.velrevel.app.R
import com.velrevel.app.base.BaseActivity
import com.velrevel.app.common.widget.SimpleNavigationView
import com.velrevel.app.group.adapter.AllGroupAdapter
import com.velrevel.app.group.bean.GroupDetailBean
import com.velrevel.app.group.viewinterface.GroupSearchView
import com.velrevel.app.group.presenter.GroupSearchPresenter
import android.content.Intent

class GroupSearchActivity : BaseActivity(), GroupSearchView {
    lateinit var etSearch: EditText
    lateinit var listview: ListView
    private lateinit var navigation: SimpleNavigationView
    private lateinit var ivClose: ImageView
    private lateinit var presenter : GroupSearchPresenter
    /**
     * This one instance backs the adapter and is also returned by getAdapterList, so anything the
     * presenter puts into it shows up after refreshAdapter. It must never be reassigned.
     */
    private lateinit var list: ArrayList<GroupDetailBean>
    private var adapter: AllGroupAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_group)
        initView()
        initListener()
        list = arrayListOf()
        adapter = AllGroupAdapter(this, list)
        listview.adapter = adapter

        presenter = GroupSearchPresenter()
        presenter.searchView = this
        presenter.search()
    }

    private fun initView() {
        etSearch = findViewById(R.id.et_search)
        listview = findViewById(R.id.list_view)
        navigation = findViewById(R.id.navigation)
        ivClose = findViewById(R.id.iv_close)

        // Returning false lets the touch go on to the list for scrolling and clicks, while the
        // keyboard still closes.
        listview.setOnTouchListener { _, _ ->
            closeInputMethod()
            false
        }


        // Only the search key starts a search and consumes the event. Any other action returns
        // false and keeps its default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.search()
                true
            } else {
                false
            }
        }

    }

    private fun initListener() {
        etSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null s gives null != 0, which is true, so the close icon also shows in that
                // case.
                if(s?.length != 0){
                    ivClose.visibility = View.VISIBLE
                }else{
                    ivClose.visibility = View.GONE
                }
                // This runs on every keystroke. Clearing the text through ivClose also fires this
                // watcher, so the search runs again with empty text.
                presenter.search()
            }
        })

        navigation.findViewById<View>(R.id.iv_navigation_left).setOnClickListener {
            finish()
        }

        ivClose.setOnClickListener {
            etSearch.setText("")
        }
    }


    override fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun getDefaultLists(): ArrayList<GroupDetailBean> {
        // Throws if the intent has no extras. The "all_group" extra must be an ArrayList of
        // GroupDetailBean.
        return  intent.extras!!.getSerializable("all_group") as ArrayList<GroupDetailBean>
    }

    override fun getAdapterList(): ArrayList<GroupDetailBean> {
        return list
    }

    override fun getSearchText(): String {
        return etSearch.text.toString()
    }


    /**
     * 关闭键盘事件
     */
    private fun closeInputMethod(){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val isOpen = imm.isActive
        // The keyboard is hidden only when the input method reports itself active.
        if (isOpen) {
            imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
        }
    }

    /**
     * 打开软键盘
     */
    private fun showInputMethod(){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on the main thread, so this Handler posts to the main looper, and the
        // keyboard is requested about 100 ms later.
        Handler().postDelayed({
            showInputMethod()
        }, 100)

    }
    override fun onPause() {
        super.onPause()
        closeInputMethod()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 2000 with data is handled. Every entry with a matching id is replaced,
        // so two entries with id 7 would both take the returned bean.
        if(resultCode == 2000 && data != null){
            val groupDetailBean = data.getSerializableExtra("groupdetail") as GroupDetailBean
            for (i in list.indices){
                if(list[i].id==(groupDetailBean.id)){
                    list[i] = groupDetailBean
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

}
