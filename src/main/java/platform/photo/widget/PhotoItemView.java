/*
 * Photo-grid row made of a PhotoView and a check icon. initViews runs from the base constructor,
 * finds both views and sends icon taps to a listener the adapter sets later, passing this row
 * rather than the icon. setSingle hides the icon in single-choice mode. setIsChecked swaps the
 * icon's drawable only when the state actually changes.
 */
package platform.photo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import platform.photo.R;
import platform.photo.b.PhotoItem;

public class PhotoItemView extends BaseListItemView<PhotoItem> implements ListItem<PhotoItem> {

    private PhotoView photoView;

    private ImageView checkedIcon;

    private boolean single;

    public PhotoView getPhotoView() {
        return photoView;
    }

    public void setSingle(boolean single) {
        this.single = single;
        checkedIcon.setVisibility(single ? GONE : VISIBLE);
    }

    private boolean checked;

    public boolean getIsChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        // checked starts as false and the icon starts with whatever image the layout gives it, so
        // calling setIsChecked(false) on a new row leaves the layout's icon unchanged.
        if (this.checked != checked) {
            this.checked = checked;
            checkedIcon.setImageResource(checked ? R.drawable.photo_ic_checked : R.drawable.photo_ic_unchecked);
        }
    }

    private OnClickListener checkedClickListener;

    public void setOnCheckedClickListener(OnClickListener checkedClickListener) {
        this.checkedClickListener = checkedClickListener;
    }

    public PhotoItemView(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void set(@NonNull PhotoItem item) {
        super.set(item);
    }

    @Override
    protected void initViews() {
        photoView = (PhotoView) findViewById(R.id.pv);
        // Replaces the inflated PhotoView's layout params with full width and zero height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        photoView.setLayoutParams(lp);

        checkedIcon = (ImageView) findViewById(R.id.iv_checked);
        checkedIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after initViews has run, as
                // the adapter does.
                if (checkedClickListener != null) {
                    checkedClickListener.onClick(PhotoItemView.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_photo_image_view;
    }

    public
    @Nullable
    Drawable getDrawable() {
        return photoView.getDrawable();
    }
}
