package com.velrevel.app;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.velrevel.app.account.UserSession;
import com.velrevel.app.util.ApiConfig;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for a test, signs a user in, pulls lists, and waits for main-thread callbacks. */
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

    /**
     * Drags the list as a finger does: down from its top, or up from its end. Waits until the refresh
     * that the drag started has ended, and returns whether one started.
     */
    public static boolean pull(PullToRefreshListView view, boolean down) throws Exception {
        ListView list = view.getRefreshableView();
        list.setSelection(down ? 0 : list.getCount() - list.getFooterViewsCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float step = down ? 20 : -20;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
        boolean started = view.isRefreshing();
        // the list scrolls to show its loading row before it tells the listener
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !view.isRefreshing());
        return started;
    }
}
