package com.velrevel.app.util;

import android.widget.Toast;

import com.velrevel.app.VelrevelApplication;

public class ToastUtil {

    /**
     * A short toast with the application context.
     */
    public static void show(String text) {
        Toast.makeText(VelrevelApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
