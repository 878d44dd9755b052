package com.velrevel.app.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    /**
     * Loads url into view with Picasso; the default image shows while loading, on error and for an
     * empty url.
     */
    public static void load(ImageView view, String url, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).cancelRequest(view);
            view.setImageResource(defaultRes);
            return;
        }
        Picasso.with(view.getContext()).load(url).placeholder(defaultRes).error(defaultRes).into(view);
    }
}
