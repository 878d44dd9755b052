/*
 * Shows up to 20 reward users as a grid of round head photos. The list is kept by reference from
 * setList, so changes to the caller's list appear on the next redraw. getView reuses a recycled
 * view and its ViewHolder from the view's tag. It loads each head image through ImageLoader, or
 * shows the default user drawable when there is no URL.
 */
package com.velrevel.app.original.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.velrevel.app.R
import com.velrevel.app.original.model.RewardUser
import com.velrevel.app.util.ImageLoader
import com.velrevel.app.widget.roundedimageview.RoundedImageView

class RewardGridAdapter(private val context: Context) : BaseAdapter() {
    private var rewards: ArrayList<RewardUser>? = null

    fun setList(list: ArrayList<RewardUser>?): Unit {
        this.rewards = list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val viewHolder: ViewHolder
        // Only new views are inflated and looked up. Recycled views already carry their ViewHolder
        // in the tag, so the cast in the else branch relies on this branch having set it.
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_reward, null)
            viewHolder = ViewHolder()
            viewHolder.setPhoto(view.findViewById(R.id.ri_photo) as RoundedImageView)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val rewardBean = this.rewards!!.get(position)
        // A null or empty URL sets the default drawable directly, which also replaces any photo
        // left on a recycled view.
        if (!TextUtils.isEmpty(rewardBean.headImgUrl)) {
            ImageLoader.load(viewHolder.getPhoto(), rewardBean.headImgUrl, R.drawable.user_default)
        } else {
            viewHolder.getPhoto().setImageResource(R.drawable.user_default)
        }
        return view
    }

    public override fun getItem(position: Int): Any? {
        var obj: Any? = null
        val reward = this.rewards
        // A null or empty list yields null instead of an element.
        if (!(reward == null || reward.size == 0)) {
            obj = this.rewards!!.get(position)
        }
        return obj
    }

    public override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Shows at most 20 entries
    public override fun getCount(): Int {
        // For example, 35 rewards give 20, 7 give 7, and a null list gives 0.
        return if (this.rewards == null || this.rewards!!.size == 0) 0 else if (this.rewards!!.size > 20) 20 else this.rewards!!.size
    }

    /**
     * Holds the photo view for one cell. Calling getPhoto before setPhoto throws, because photo is
     * lateinit.
     */
    open class ViewHolder {
        private lateinit var photo: RoundedImageView

        fun getPhoto(): RoundedImageView {
            return this.photo
        }

        fun setPhoto(photo: RoundedImageView): Unit {
            this.photo = photo
        }
    }
}
