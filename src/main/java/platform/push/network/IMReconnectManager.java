package platform.push.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import platform.push.service.IMService;
import platform.push.util.Logger;

/** Connects the socket manager to IMService.host:port and retries, with a growing delay, when the connection is lost. */
public class IMReconnectManager {
    private static final IMReconnectManager INSTANCE = new IMReconnectManager();
    private static final int MIN_DELAY = 2000;
    private static final int MAX_DELAY = 60000;

    private final Logger logger = Logger.getLogger(IMReconnectManager.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retry = this::connect;
    private int delay = MIN_DELAY;

    public static IMReconnectManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context context) {
        // nothing to prepare: the settings are IMService's statics
    }

    public void start() {
        reset();
        connect();
    }

    /** ACTION_RECONNECT or a forwarded connectivity change: connects unless connected or offline. */
    public void onAction(Intent intent) {
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                || IMSocketManager.instance().isConnected()) return;
        handler.removeCallbacks(retry);
        connect();
    }

    /** The socket manager lost (or could not open) the connection. */
    void onDisconnected() {
        logger.i("reconnect in " + delay + " ms");
        handler.removeCallbacks(retry);
        handler.postDelayed(retry, delay);
        delay = Math.min(delay * 2, MAX_DELAY);
    }

    public void onLoginSuccess() {
        reset();
    }

    public void reset() {
        handler.removeCallbacks(retry);
        delay = MIN_DELAY;
    }

    private void connect() {
        if (IMService.host == null) return;
        logger.i("connect " + IMService.host + ":" + IMService.port);
        IMSocketManager.instance().connect(IMService.host, IMService.port);
    }
}
