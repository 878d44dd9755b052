/*
 * RecyclerView holder whose item view is the view the given ListItem returns.
 */
package platform.photo.a;

import android.support.v7.widget.RecyclerView;

import platform.photo.widget.ListItem;

public class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(ListItem<T> item) {
        super(item.getView());
    }
}
