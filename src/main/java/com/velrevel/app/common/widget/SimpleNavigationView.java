/*
 * Inflates view_simple_navigation straight into this FrameLayout, so its views become children;
 * only the XML constructor exists.
 */
package com.velrevel.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velrevel.app.R;

/**
 * A navigation bar with a back icon (iv_navigation_left).
 */
public class SimpleNavigationView extends FrameLayout {

    public SimpleNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_simple_navigation, this);
    }
}
