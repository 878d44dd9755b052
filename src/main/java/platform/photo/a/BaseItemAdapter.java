/*
 * Generic RecyclerView adapter that keeps its own list of items and builds each row view by
 * reflection from a class given at construction. The constructor looks up that class's public
 * (Context) constructor once. onCreateViewHolder then creates a view with it, attaches the shared
 * click handler and wraps the view in an ItemViewHolder. onBindViewHolder passes the item at the
 * row's position to the view's set method. Clicks reach the OnItemClickListener only when the row
 * view is a BaseListItemView, and subclasses override the create and bind hooks.
 */
package platform.photo.a;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import platform.photo.widget.BaseListItemView;
import platform.photo.widget.ListItem;

public class BaseItemAdapter<T> extends RecyclerView.Adapter {

    /**
     * Receives the clicked row view; the bound item can be read back from it with get().
     */
    public interface OnItemClickListener<T> {
        void onItemClick(BaseListItemView<T> itemView);
    }

    @NonNull
    protected Context context;

    @NonNull
    protected List<T> items;

    @Nullable
    protected Class<?> itemViewClass;

    /**
     * Public constructor of itemViewClass that takes a single Context; null when no class was
     * given.
     */
    protected Constructor<?> viewConstructor;

    OnItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public BaseItemAdapter(@NonNull Context context, @Nullable Class<?> itemViewType) {
        this.items = new ArrayList<>();
        this.context = context;
        this.itemViewClass = itemViewType;
        // Resolving the constructor here makes a class without a (Context) constructor fail when
        // the adapter is built, not when the first row is created.
        loadViewConstructor(itemViewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from createItemViewHolder.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every row gets the same itemClickHandler instance, and viewType is not used here.
     */
    public ItemViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType) {
        ListItem<T> view = createItemView();
        view.getView().setOnClickListener(itemClickHandler);
        return new ItemViewHolder<>(view);
    }

    public void bindItemViewHolder(ItemViewHolder<T> holder, int position) {
        T item = items.get(position); // 从items中获取数据
        // holder.itemView is the view made in createItemViewHolder, so this cast needs the row
        // class to implement ListItem.
        ListItem<T> itemView = (ListItem<T>) holder.itemView;
        itemView.set(item);
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @NonNull
    public List<T> getItems() {
        return items;
    }
    
    /**
     * The adapter keeps its own list and adds the given elements to it, not the caller's list
     * itself. Neither this method nor addItems calls notifyDataSetChanged, so callers must refresh
     * the RecyclerView themselves.
     */
    public void setItems(@NonNull List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void addItems(@NonNull List<T> items) {
        this.items.addAll(items);
    }

    /**
     * Shared by all rows. It returns early when no listener is set and ignores any view that is
     * not a BaseListItemView, so such rows give no callback.
     */
    protected View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            if (null == onItemClickListener) {
                return;
            }
            if (v instanceof BaseListItemView) {
                BaseListItemView<T> itemView = (BaseListItemView<T>) v;
                onItemClickListener.onItemClick(itemView);
            }
        }
    };

    private void loadViewConstructor(@Nullable Class<?> itemViewType) {
        Constructor<?> ctor = null;
        if (null != itemViewType) {
            try {
                // getConstructor finds only a public constructor whose single parameter type is
                // exactly Context.
                ctor = itemViewType.getConstructor(Context.class);
            } catch (NoSuchMethodException e) {
                // A missing (Context) constructor becomes an unchecked exception thrown from the
                // adapter's constructor.
                throw new RuntimeException(itemViewType.getName() + "has no constructor with param Context");
            }
        }
        viewConstructor = ctor;
    }

    @SuppressWarnings("unchecked")
    private ListItem<T> createItemView() {
        ListItem<T> view;
        try {
            // The view is built with the adapter's context. Every reflection failure, including an
            // exception thrown inside the view's own constructor, is rethrown wrapped in a
            // RuntimeException.
            view = (ListItem<T>) viewConstructor.newInstance(context);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        return view;
    }
}
