/*
 * Grid adapter that shows a list of integer amounts, one per cell, and highlights the cell whose
 * index equals defaultPosition. Cells are recycled through a ViewHolder kept in each view's tag.
 * Neither property notifies the grid when it changes, so the caller must call notifyDataSetChanged
 * after setting list or defaultPosition.
 */
package com.velrevel.app.original.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.velrevel.app.R

class FeeGridAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Null and empty are treated alike: getCount returns 0 and getItem returns null.
     */
    var list: ArrayList<Int>? = null
    /**
     * Starts at 0, so the first cell is highlighted until changed; an index outside the list
     * highlights no cell.
     */
    var defaultPosition: Int = 0
    /**
     * With a non-empty list the position must be in range, or get throws.
     */
    override fun getItem(position: Int): Any? {
        return when(null == list || list!!.size == 0) {
            true -> null
            false -> list!!.get(position)
        }
    }
    override fun getCount(): Int {
        return when(null == list || list!!.size == 0) {
            true -> 0
            false -> list!!.size
        }
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val viewHolder: ViewHolder
        if (convertView == null) {
            // Inflating without a parent means the layout's root layout_ attributes are not
            // applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward_money, null)
            viewHolder = ViewHolder()
            viewHolder.tvMoney = convertView.findViewById<TextView>(R.id.tv_money)
            viewHolder.yuan = convertView.findViewById<TextView>(R.id.yuan)
            viewHolder.root = convertView.findViewById<RelativeLayout>(R.id.root)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // Safe to force here only because the grid asks for views only when getCount is above 0.
        viewHolder.tvMoney.setText(list!!.get(position).toString())

        // Both branches set the background and both text colors, so a recycled cell never keeps
        // the previous cell's highlight.
        if (defaultPosition==position) {
            viewHolder.root.setBackgroundResource(R.drawable.bg_reward_check)
            viewHolder.tvMoney.setTextColor(Color.WHITE)
            viewHolder.yuan.setTextColor(Color.WHITE)
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.bg_reward_custom_default)
            // -0xcccccd as a 32-bit ARGB int is 0xFF333333, an opaque dark grey.
            viewHolder.tvMoney.setTextColor(-0xcccccd)
            viewHolder.yuan.setTextColor(-0xcccccd)
        }
        return convertView
    }


    /**
     * Holds the three child views found once per inflated cell, so rebinding a recycled cell skips
     * findViewById.
     */
    open class ViewHolder {
        lateinit var tvMoney: TextView
        lateinit var yuan: TextView
        lateinit var root: RelativeLayout
    }
}
