/*
 * Keeps a heartbeat going while the push socket stays connected. onStartIMManager stores the
 * context and must come first, because every alarm call uses it. onloginNetSuccess arms a one-shot
 * alarm 60 s ahead. When the alarm starts IMService, onHeartbeatAlerm sends one HEARTBEAT packet
 * and arms the next alarm, so the chain continues only while connected. reset cancels any pending
 * alarm.
 */
package platform.push.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import platform.push.protobuf.im.common.ChannelType;
import platform.push.service.IMService;
import platform.push.util.Logger;

/** After login, sends HEARTBEAT on an alarm that starts IMService with ACTION_ALERM. */
public class IMHeartBeatManager {
    private static final IMHeartBeatManager INSTANCE = new IMHeartBeatManager();
    private static final long INTERVAL = 60 * 1000;

    private final Logger logger = Logger.getLogger(IMHeartBeatManager.class);
    private Context context;

    public static IMHeartBeatManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context context) {
        this.context = context;
    }

    public void onloginNetSuccess() {
        schedule();
    }

    public void onHeartbeatAlerm() {
        if (!IMSocketManager.instance().isConnected()) return; // the next login schedules again
        logger.d("heartbeat");
        IMSocketManager.instance().send(ChannelType.HEARTBEAT, null);
        schedule();
    }

    public void reset() {
        if (context != null) alarmManager().cancel(alarmIntent());
    }

    private void schedule() {
        // set arms a single wake-up; the elapsed-realtime clock keeps counting through deep sleep
        // and wakes the device. A repeat happens only because onHeartbeatAlerm calls schedule
        // again.
        alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, alarmIntent());
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent(context, IMService.class);
        intent.putExtra(IMService.COMMAND, IMService.ACTION_ALERM);
        // The same request code and intent yield the same PendingIntent. FLAG_UPDATE_CURRENT
        // therefore replaces the pending alarm instead of adding another, and reset's cancel
        // matches it.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
