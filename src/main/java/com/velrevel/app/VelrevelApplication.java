package com.velrevel.app;

import android.app.Application;
import android.content.Context;

/**
 * Gives the calls that take no context (ToastUtil, ShareActivity.Builder, UserSession) the
 * application context.
 */
public class VelrevelApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
