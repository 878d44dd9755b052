/*
 * Renders article rows with their own layout showing author avatar, picture, title, summary,
 * publish date, author name and read count, reusing formatDate from its parent. It declares its
 * own items list and display flags, which hide the parent's private fields, so the setters here
 * fill these fields and leave the parent's untouched. Rows are recycled through a
 * WeMoneyViewHolder kept in each view's tag, and getView attaches no click handling.
 */
package com.velrevel.app.original.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.original.model.ArticleDetail;
import com.velrevel.app.util.ImageLoader;

import java.util.List;

public class WeMoneyAdapter extends OriginalMainAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<ArticleDetail> items;
    private ShareListener shareListener;
    private PraiseListener praiseListener;
    private boolean clickEnabled = true;
    private boolean showTime = true;
    private boolean showTags = true;
    /**
     * The context given at construction, used to inflate rows because the parent's context field
     * is private.
     */
    private Context viewContext;

    public WeMoneyAdapter(Context context) {
        super(context);
        viewContext=context;
    }

    /**
     * Replaces the parent's version, so items is the list read by getCount, getItem and getView
     * here.
     */
    @Override
    public void setItems(List<ArticleDetail> originalObjectList) {
        items = originalObjectList;
        notifyDataSetChanged();
    }

    @Override
    public void setClickEnabled(boolean able) {
        // Stores the flag in this class's own field; the parent's flag is not changed.
        clickEnabled = able;
    }

    @Override
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    @Override
    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
    }

    class WeMoneyViewHolder {
        ImageView headIcon;
        ImageView photoView;
        TextView descView;
        TextView nameView;
        TextView timeView;
        TextView titleView;
        TextView readNumView;
    }
    @Override
    public int getCount() {
        // Gives items.size() when a list is set and 0 otherwise.
        return items != null?(items.size()!=0?items.size():0):0;
    }


    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeMoneyViewHolder viewHolder = null;
        // The first use inflates the row and caches its seven child views in a holder kept in the
        // tag.
        if(convertView == null) {
            viewHolder = new WeMoneyViewHolder();
            convertView = LayoutInflater.from(viewContext).inflate(R.layout.item_shouye_wemoney,null);
            viewHolder.headIcon = (ImageView)convertView.findViewById(R.id.iv_wemoney_head);
            viewHolder.photoView = (ImageView)convertView.findViewById(R.id.iv_wemoney_photo);
            viewHolder.descView = (TextView)convertView.findViewById(R.id.tv_wemoney_des);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_wemoney_name);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_wemoney_time);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_wemoney_tite);
            viewHolder.readNumView = (TextView)convertView.findViewById(R.id.tv_wemoney_yuedu);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WeMoneyViewHolder) convertView.getTag();
        }
        ArticleDetail originalListItem = items.get(position);
        if(!TextUtils.isEmpty(originalListItem.headImgUrl)) {
            ImageLoader.load(viewHolder.headIcon, originalListItem.headImgUrl,R.drawable.user_default);
        }else{
            viewHolder.headIcon.setImageResource(R.drawable.user_default);
        }
        // Only the thumbnail URL is used, with no fallback to the source picture; a missing
        // thumbnail or URL shows the placeholder.
        if(originalListItem.pic != null && originalListItem.pic.thumb != null
                && !TextUtils.isEmpty(originalListItem.pic.thumb.url)){
            ImageLoader.load(viewHolder.photoView, originalListItem.pic.thumb.url,R.drawable.image_bg);
        }else {
            viewHolder.photoView.setImageResource(R.drawable.image_bg);
        }
        // Text fields are set directly, so empty values leave blank but visible views.
        viewHolder.readNumView.setText(Integer.toString(originalListItem.readNum));
        viewHolder.titleView.setText(originalListItem.title);
        viewHolder.descView.setText(originalListItem.summary);
        viewHolder.timeView.setText(String.valueOf(formatDate(originalListItem.pubTime)));
        viewHolder.nameView.setText(originalListItem.author);
        return convertView;
    }

}
