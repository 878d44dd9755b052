/*
 * Abstract FrameLayout base for row views. It holds the bound item and, during construction,
 * inflates the layout from getLayoutId into itself and then calls initViews. Because this runs
 * inside the super constructor, subclass field initializers run after initViews and would
 * overwrite what it sets.
 */
package platform.photo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseListItemView<T> extends FrameLayout implements ItemMarker, ListItem<T> {

    @Nullable
    protected T item;

    public BaseListItemView(Context context) {
        super(context);
        inflateLayout();
    }

    @Override
    @Nullable
    public T get() {
        return this.item;
    }

    @Override
    public void set(@NonNull T item) {
        this.item = item;
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initViews();
    }

    /**
     * init views when layout inflated
     */
    protected abstract void initViews();
}
