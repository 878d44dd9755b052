package com.velrevel.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import me.xiaopan.sketch.f.j;

/**
 * An image view whose measured height is its width times the height ratio (when the ratio is set).
 */
public class DynamicHeightSketchImageView extends ImageView {
    private j options;
    private float heightRatio;

    public DynamicHeightSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(j options) {
        this.options = options;
    }

    public void setHeightRatio(float ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    /**
     * The loading image shows meanwhile (and for an empty url), the error image on failure.
     */
    public void displayImage(String url) {
        Picasso.with(getContext()).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(options.getLoadingImage()).error(options.getErrorImage()).into(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0 && !Float.isInfinite(heightRatio)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
