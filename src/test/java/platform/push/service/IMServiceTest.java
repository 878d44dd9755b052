/*
 * Runs IMService under Robolectric against a local push server on a free port, over real sockets.
 * bind sends the service's Messenger a message with what 1001 carrying the common info, host, port
 * and path, and every reply with what 1002 lands in got. await polls got until the n-th message of
 * one channel type has arrived. setUp starts the server before building the service, and tearDown
 * destroys the service if it is still held, stops the server and clears IMService.host, then
 * checks that no connection or alarm is left behind.
 */
package platform.push.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import platform.push.network.IMSocketManager;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.LoginResult;
import platform.push.protobuf.im.common.PushMessage;
import standin.PushStandIn;

import static android.content.Context.ALARM_SERVICE;
import static android.os.Looper.getMainLooper;
import static com.velrevel.app.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static platform.push.protobuf.im.common.ChannelType.*;

@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {
    private final List<Bundle> got = new ArrayList<>();
    private PushStandIn push = new PushStandIn();
    private ServiceController<IMService> ctl;
    private Application app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notes;

    @Before
    public void setUp() throws Exception {
        push.start(0);
        ctl = Robolectric.buildService(IMService.class).create();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(ALARM_SERVICE));
        notes = shadowOf(app.getSystemService(android.app.NotificationManager.class));
    }

    @After
    public void tearDown() throws Exception {
        if (ctl != null) ctl.destroy();
        push.stop();
        // host is a static field, so it is cleared to keep this test's value out of the next test.
        IMService.host = null;
        assertFalse(IMSocketManager.instance().isConnected());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    private void bind(String uid) throws Exception {
        HashMap<String, String> info = new HashMap<>();
        // A null uid leaves the map without a uid key, and refusedLoginStartsNoHeartbeat relies on
        // that to get login code 1.
        if (uid != null) info.put("uid", uid);
        Bundle b = new Bundle();
        b.putSerializable("commonInfo", info);
        b.putString("host", "127.0.0.1");
        b.putInt("port", push.getPort());
        b.putString("path", "/im");
        Message m = Message.obtain(null, 1001, b);
        m.replyTo = new Messenger(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1002) got.add((Bundle) msg.obj);
            }
        });
        // The binder is taken from onBind directly, and sending on a Messenger around it delivers
        // m with replyTo set, so replies come back to the main-looper handler above.
        new Messenger(ctl.get().onBind(new Intent())).send(m);
    }

    private Object await(ChannelType type, int n) throws Exception {
        List<Object> of = new ArrayList<>();
        waitFor(() -> {
            of.clear();
            // of is rebuilt on each poll, so it holds the matching messages in arrival order; for
            // example, await(PUSH, 2) waits for two pushes and returns the second.
            for (Bundle b : got) if (b.get("bundle_channel_type") == type) of.add(b.get("bundle_channel_msg"));
            return of.size() >= n;
        });
        return of.get(n - 1);
    }

    @Test
    public void pushReachesClientAndNotificationBar() throws Exception {
        bind("1001");
        assertEquals(0, (int) ((LoginResult) await(LOGIN, 1)).code);
        int before = notes.size();
        // The line splits at the bars into title, content and jump, and push returns how many
        // logged-in clients it reached, so 1 shows that the service's login was registered.
        assertEquals(1, push.push("Hi|New reply|velrevel://talk/7"));
        assertEquals("New reply", ((PushMessage) await(PUSH, 1)).content);
        assertEquals(before + 1, notes.size());
        Notification n = null;
        // Only the last notification that has a contentIntent is checked.
        for (Notification x : notes.getAllNotifications()) if (x.contentIntent != null) n = x;
        assertEquals("Hi", shadowOf(n).getContentTitle());
        assertTrue(shadowOf(n.contentIntent).isBroadcast());
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("sven.android.intent.NOTIFICATION_OPENED", opened.getAction());
        assertEquals("velrevel://talk/7", opened.getStringExtra("schema"));
        Intent received = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("sven.android.intent.NOTIFICATION_RECEIVED", received.getAction());
        assertEquals("velrevel://talk/7", received.getStringExtra("schema"));
        assertEquals("New reply", received.getStringExtra("content"));
    }

    @Test
    public void pushWithoutContentOrExtraPostsNoNotification() throws Exception {
        bind("1001");
        await(LOGIN, 1);
        int before = notes.size();
        // One push has empty content with a jump, and the other has content with no jump field.
        // Neither may post a notification or send a broadcast, and the second arrives with a null
        // extra.
        push.push("Hi||velrevel://talk/7");
        push.push("Hi|New reply");
        assertNull(((PushMessage) await(PUSH, 2)).extra);
        assertEquals(before, notes.size());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void refusedLoginStartsNoHeartbeat() throws Exception {
        bind(null);
        assertEquals(1, (int) ((LoginResult) await(LOGIN, 1)).code);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmSendsHeartbeatThatIsAnswered() throws Exception {
        bind("1001");
        await(LOGIN, 1);
        ShadowAlarmManager.ScheduledAlarm a = alarms.getNextScheduledAlarm();
        // Replaying the alarm's saved intent through startCommand takes the place of the alarm
        // firing. The heartbeat reply carries no message, so await returns null, and a further
        // alarm must then be set.
        ctl.withIntent(shadowOf(a.operation).getSavedIntent()).startCommand(0, 1);
        assertNull(await(HEARTBEAT, 1));
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void droppedConnectionIsMadeAgainAndDestroyResets() throws Exception {
        bind("1001");
        await(LOGIN, 1);
        push.stop();
        waitFor(() -> !IMSocketManager.instance().isConnected());
        // the server comes back on another port: the old one may still be held by the closed connection
        push = new PushStandIn();
        push.start(0);
        IMService.port = push.getPort();
        shadowOf(getMainLooper()).idle();
        // idleFor moves the main looper's clock two seconds ahead, running work posted with a
        // delay up to then; the second LOGIN reply is expected to come from that work.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, (int) ((LoginResult) await(LOGIN, 2)).code);
        assertNotNull(alarms.peekNextScheduledAlarm());
        ctl.destroy();
        ctl = null;
        assertNull(alarms.peekNextScheduledAlarm());
        // The server can still count the client for a moment after destroy, so push is polled
        // until it reaches no client.
        waitFor(() -> push.push("Hi|x|y") == 0);
    }
}
