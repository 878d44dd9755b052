package com.velrevel.app;

import android.content.Context;
import android.os.Looper;

import com.velrevel.app.account.UserSession;
import com.velrevel.app.util.ApiConfig;

import java.util.concurrent.Callable;

import standin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for a test, signs a user in, and waits for main-thread callbacks. */
public class TestSupport {

    public static ApiStandIn startApi() {
        ApiStandIn api = ApiStandIn.start(0);
        ApiConfig.API_HOST = "127.0.0.1:" + api.getPort();
        return api;
    }

    public static void signIn(String uid, String token) {
        VelrevelApplication.getContext().getSharedPreferences(UserSession.PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("token", token).commit();
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
