/*
 * Photo-grid adapter that places a fixed capture cell at position 0, ahead of the photo items, and
 * tracks which photos are selected. getItemCount adds one for that cell and getItemViewType gives
 * position 0 the capture type. Binding shifts every later position down by one to index items. The
 * base class builds photo rows from the configured row class, which must be a PhotoItemView. Each
 * row loads its image through Picasso and shows a checked state taken from selectedItems.
 * setPicasso must be called before any photo row is bound, and setSingle before rows are created,
 * because single is applied only at creation.
 */
package platform.photo.a;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import platform.photo.b.PhotoConfig;
import platform.photo.b.PhotoItem;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.PhotoItemView;

public class PhotoListAdapter extends BaseItemAdapter<PhotoItem> {

    private static final int VIEW_TYPE_CAPTURE = 0;

    private static final int VIEW_TYPE_PHOTO = 1;

    private Picasso picasso;
    
    private boolean single;
    
    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }
    
    public void setSingle(boolean single) {
        this.single = single;
    }

    /**
     * A LinkedHashSet keeps the selection order. Because PhotoItem equality uses the path, it
     * holds at most one item per path.
     */
    private Set<PhotoItem> selectedItems = new LinkedHashSet<>();
    
    
    /**
     * Called with the PhotoItemView whose check icon was tapped, not with the icon view itself.
     */
    private View.OnClickListener itemClickListener = null;

    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PhotoListAdapter(@NonNull Context context) {
        // The row class comes from the PhotoConfig singleton, and bindItemViewHolder later casts
        // these rows to PhotoItemView.
        super(context, PhotoConfig.getInstance().getItemViewClass());
    }

    public Set<PhotoItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ItemViewHolder<PhotoItem> createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<PhotoItem> holder;
        // The capture cell is built directly instead of by reflection. It still gets the base
        // click handler, so OnItemClickListener also fires for it, with a view whose item is never
        // set.
        if (viewType == VIEW_TYPE_CAPTURE) {
            CaptureItemView captureItemView = new CaptureItemView(context);
            captureItemView.getView().setOnClickListener(itemClickHandler);
            holder = new ItemViewHolder<>(captureItemView);
        } else {
            holder = super.createItemViewHolder(parent, viewType);
            PhotoItemView view = (PhotoItemView) holder.itemView;
            view.setSingle(single);
            // Taps on the check icon go to itemClickListener, which is separate from the
            // OnItemClickListener that handles taps on the rest of the row.
            view.setOnCheckedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(ItemViewHolder<PhotoItem> holder, int position) {
        // The capture cell has no data, so it is not bound.
        int itemViewType = getItemViewType(position);
        if (itemViewType != VIEW_TYPE_CAPTURE) {
            // For example, adapter position 3 maps to items index 2, because position 0 is the
            // capture cell.
            int newPosition = position - 1;

            // 对Item Data进行装饰
            PhotoItem item = items.get(newPosition);
            PhotoItemView itemView = (PhotoItemView) holder.itemView;
            itemView.set(item); // 重要

            // 设置图像
            picasso.load(new File(item.path)).into(itemView.getPhotoView());

            // Selection is checked by path equality, so an equal PhotoItem held in selectedItems
            // marks this row as checked.
            boolean isChecked = selectedItems.contains(item);
            itemView.setIsChecked(isChecked);
        }
    }

    // one extra item at position 0 for the capture entry
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_CAPTURE : VIEW_TYPE_PHOTO;
    }

    @Nullable
    private PhotoItem findPhotoByPath(String itemPath) {
        for (PhotoItem photo : selectedItems) {
            if (TextUtils.equals(photo.path, itemPath)) {
                return photo;
            }
        }
        for (PhotoItem photo : items) {
            if (TextUtils.equals(photo.path, itemPath)) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Replaces the whole selection with the photos whose paths are in itemPaths, in itemPaths
     * order. Unknown paths are dropped and repeated paths collapse into one entry. For example,
     * paths [a, x, a] with only a known give the selection {a}.
     */
    public void setSelectedPaths(List<String> itemPaths) {
        List<PhotoItem> infos = new ArrayList<>(items.size());
        for (String path : itemPaths) {
            PhotoItem photoObject = findPhotoByPath(path);
            if (null != photoObject) {
                infos.add(photoObject);
            }
        }
        // 更新修改选择集
        selectedItems.clear();
        for (PhotoItem info : infos) {
            selectedItems.add(info);
        }
        // 更新UI
        notifyDataSetChanged();
    }

}
