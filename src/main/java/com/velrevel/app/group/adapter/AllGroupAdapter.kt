/*
 * Adapter that shows a caller-owned list of groups, one row per GroupDetailBean with only its
 * name. Item ids are the positions.
 */
package com.velrevel.app.group.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.velrevel.app.R
import com.velrevel.app.group.bean.GroupDetailBean

class AllGroupAdapter(private val context: Context, private val list: ArrayList<GroupDetailBean>) : BaseAdapter() {

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled row when offered and inflates item_all_group only otherwise; the name
        // is set on every bind so reused rows never keep stale text.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_all_group, parent, false)
        view.findViewById<TextView>(R.id.tv_group_name).text = list[position].name
        return view
    }
}
