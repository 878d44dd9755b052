/*
 * Row view for the capture cell. It inflates a fixed layout, needs no view lookups, returns itself
 * as the list view and never displays bound data.
 */
package platform.photo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import platform.photo.R;
import platform.photo.b.PhotoItem;

public class CaptureItemView extends BaseListItemView<PhotoItem> {

    public CaptureItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_capture_item_view;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }
}
