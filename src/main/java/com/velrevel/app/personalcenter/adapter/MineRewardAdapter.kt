/*
 * Binds a list of MineRewardBean entries to rows that show a title, an amount with two decimals
 * and a 元 suffix, and a month-day time. The caller supplies the list through setList before the
 * adapter is queried, and getCount, getItem and getView all read that same list. Tapping a row
 * records a MINE_REWARD analytics event and opens OriginalDetailActivity with that row's tid.
 */
package com.velrevel.app.personalcenter.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.velrevel.app.R
import com.velrevel.app.original.OriginalDetailActivity
import com.velrevel.app.personalcenter.bean.MineRewardBean
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.HashMap

class MineRewardAdapter(private var context: Context) : BaseAdapter() {

  /**
   * This stays uninitialized until setList runs, so any call to getCount, getItem or getView
   * before then throws UninitializedPropertyAccessException.
   */
  private lateinit var list: ArrayList<MineRewardBean>

  fun setList(list: ArrayList<MineRewardBean>) {
    this.list = list
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    var contentView: View?
    // convertView is not reused: a fresh row is inflated every time
    contentView = LayoutInflater.from(context).inflate(R.layout.item_mine_reward, null)
    val vh = ViewHolder()
    with(vh){
      tvTitle = contentView.findViewById(R.id.tv_reward_title) as TextView
      tvRewardMoney = contentView.findViewById(R.id.tv_reward_money) as TextView
      tvRewardTime = contentView.findViewById(R.id.tv_reward_time) as TextView
    }
    contentView.tag = vh

    val bean = list[position]
    // For example, a money value of 1234.5 formats as 1,234.50元, and 0.5 formats as 0.50元, because
    // grouping commas and exactly two decimals are always shown.
    val df = DecimalFormat("#,##0.00元")
    val sdf = SimpleDateFormat("MM-dd HH:mm")
    with(vh) {
      tvTitle.text = bean.title
      tvRewardMoney.text = df.format(bean.money)
      // time is in seconds
      tvRewardTime.text = sdf.format(bean.time * 1000)
    }

    // The listener captures this row's bean, so the tid sent matches the tapped position.
    contentView.setOnClickListener {
      val par = HashMap<String, String>()
      par.put("NAME", "我的打赏进入文章详情")
      MobclickAgent.onEvent(context, "MINE_REWARD", par)
      val intent = Intent(context, OriginalDetailActivity::class.java)
      intent.putExtra("tid", bean.tid)
      context.startActivity(intent)
    }

    return contentView
  }

  override fun getItem(position: Int): Any? {
    // An empty list gives null, but a position outside a non-empty list still throws.
    return if (list.size != 0) list[position] else null
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun getCount(): Int {
    return if (list.size != 0) list.size else 0
  }

  open class ViewHolder {
    lateinit var tvTitle : TextView
    lateinit var tvRewardMoney : TextView
    lateinit var tvRewardTime : TextView
  }
}
