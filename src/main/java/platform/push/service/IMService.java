/*
 * Android service that hosts a push connection by driving the socket, reconnect and heartbeat
 * singletons and relaying incoming messages. A client binds and sends a Messenger message with the
 * host, port, path and common info, which starts the reconnect manager. A later LOGIN_OK on
 * EventBus notifies the reconnect and heartbeat managers. Every incoming MsgEvent goes to the
 * bound client's Messenger. Push messages that have content and extra data are also broadcast and
 * shown as system notifications. onStartCommand routes alarm, connectivity and reconnect commands
 * to the managers, and onDestroy resets all of them.
 */
package platform.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Message;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import platform.push.R;
import platform.push.SvenPush;
import platform.push.event.LoginEvent;
import platform.push.event.MsgEvent;
import platform.push.network.IMHeartBeatManager;
import platform.push.network.IMReconnectManager;
import platform.push.network.IMSocketManager;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.util.Logger;

public class IMService extends Service {
	
	Handler handler;
    /**
     * Taken from replyTo of the 1001 message and null until then; sendMessageToClient drops events
     * while it is null.
     */
    Messenger clientMessenger;
    Messenger serverMessenger;
	
	public static int SERVICE_ID = 0x111111;
	/**
	 * These settings are static fields written by InnerHandler, so every instance in the process
	 * shares them until the next 1001 message.
	 */
	public static String host;
	public static int port;
	public static String path;
	public static Map<String, String> commonInfo;
	
	private Logger logger = Logger.getLogger(IMService.class);
	/**
	 * Guards a one-time start of the three managers in onBind; onStartCommand starts them on every
	 * call without checking it.
	 */
	private boolean isInit = false;
	
	private IMSocketManager socketMgr = IMSocketManager.instance();
	private IMReconnectManager reconnectMgr = IMReconnectManager.instance();
	private IMHeartBeatManager heartBeatManager = IMHeartBeatManager.instance();
	
	// 与activity通信的handler
    private static class InnerHandler extends Handler {
        
        /**
         * The WeakReference does not keep the service alive, and messages that arrive after it is
         * collected are only logged.
         */
        WeakReference<IMService> service;

        public InnerHandler(IMService service) {
            this.service = new WeakReference<IMService>(service);
        }
        
        @Override
        public void handleMessage(android.os.Message msg) {
            IMService s = service.get();
            if (s == null) {
                Log.i(this.getClass().getSimpleName(), "weak service is null");
            } else if (msg.what == 1001) {
                s.clientMessenger = msg.replyTo;
                Bundle data = (Bundle) msg.obj;
                // A Bundle without commonInfo gives null here.
                IMService.commonInfo = (HashMap<String, String>) data.getSerializable("commonInfo");
                IMService.host = data.getString("host");
                IMService.port = data.getInt("port");
                IMService.path = data.getString("path");
                // The connection starts only after all four settings have been stored.
                s.startConnectServer();
            } else if (msg.what == 1003) {
                
            }
        }
    }
	
	@Override
	public IBinder onBind(Intent arg0) {
		logger.i("IMService onBind");
		// onCreate has already started the reconnect and heartbeat managers, so the socket manager
		// is first started here or in onStartCommand.
		if (!isInit) {
			Context con = this.getApplicationContext();
			socketMgr.onStartIMManager(con);
			reconnectMgr.onStartIMManager(con);
			heartBeatManager.onStartIMManager(con);
			this.isInit = true;
		}
		// A new handler and Messenger are created on each onBind call.
		handler = new InnerHandler(this);
	    serverMessenger = new Messenger(handler);
	    return serverMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		logger.i("IMService onCreate");
		super.onCreate();
		// The second argument is an EventBus subscriber priority of 10, so this service receives
		// events ahead of default-priority subscribers.
		EventBus.getDefault().register(this, 10);
		Context con = this.getApplicationContext();
		reconnectMgr.onStartIMManager(con);
        heartBeatManager.onStartIMManager(con);
        // Runs in the foreground under SERVICE_ID with a bare Notification, then starts
        // InnerService, which uses the same id.
        this.startForeground(SERVICE_ID, new Notification());
        Intent innerIntent = new Intent(this, InnerService.class);
        this.startService(innerIntent);
	}

	@Override
	public void onDestroy() {
		logger.i("IMService onDestroy");
		EventBus.getDefault().unregister(this);
		// Unregistering first means no events arrive while the managers are being reset.
		handleLoginout();
		super.onDestroy();
	}
	
	/**
	 * Only LOGIN_OK is handled; every other login event is ignored.
	 */
	public void onEvent(LoginEvent event) {
        switch (event) {
			case LOGIN_OK:
				onNormalLoginOk();
				break;
			default:
				break;
		}
    }
	
	/**
	 * EventBus delivers this on the main thread, so the Messenger send, the broadcast and the
	 * notification all run there.
	 */
	public void onEventMainThread(MsgEvent event) {
	    // 客户端通知
	    sendMessageToClient(event.type, event.msg);
	    // 系统通知
	    if (ChannelType.PUSH == event.type && null != event.msg) {
            // The cast assumes that PUSH events always carry a PushMessage.
            PushMessage message = (PushMessage) event.msg;
            // Both checks are needed because extra.jump supplies the schema for both the broadcast
            // and the notification.
            if (!TextUtils.isEmpty(message.content) && null != message.extra) {
                // 发广播
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("sven.android.intent.NOTIFICATION_RECEIVED");
                broadcastIntent.addCategory(getPackageName());
                broadcastIntent.putExtra("schema", message.extra.jump);
                broadcastIntent.putExtra("content", message.content);
                sendBroadcast(broadcastIntent);
                // 发送到通知栏
                HashMap<String, String> args = new HashMap<String, String>();
                args.put("schema", message.extra.jump);
                // messageId also serves as the notification id, so a repeated id replaces the
                // earlier notification.
                sendNotification(IMService.this, message.title, message.content, event.messageId, args);
            }
        }
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.d("IMService onStartCommand");
		Context con = this.getApplicationContext();
		// The managers are started on every command, whether or not onBind has run.
		socketMgr.onStartIMManager(con);
		reconnectMgr.onStartIMManager(con);
		heartBeatManager.onStartIMManager(con);
		if (null != intent) {
			String cmd = intent.getStringExtra(COMMAND);
			if (ACTION_ALERM.equals(cmd)) {
				heartBeatManager.onHeartbeatAlerm();
			} else if (ACTION_CONNECTIVITY_CHANGE.equals(cmd)) {
				// A connectivity command may carry its own Intent under the "intent" key. Without
				// one, a plain ACTION_RECONNECT intent is sent, so onAction always receives an
				// intent.
				Intent sendIntent = intent.getParcelableExtra("intent");
				if (null == sendIntent) {
					sendIntent = new Intent();
					sendIntent.setAction(ACTION_RECONNECT);
				}
				reconnectMgr.onAction(sendIntent);
			} else if (ACTION_RECONNECT.equals(cmd)) {
				Intent reconnectIntent = new Intent();
				reconnectIntent.setAction(ACTION_RECONNECT);
				reconnectMgr.onAction(reconnectIntent);
			}
		}
		// START_STICKY has the system recreate the service after it is killed and call this with a
		// null intent, which the null check above handles.
		return Service.START_STICKY;
	}
	
	public void startConnectServer() {
		reconnectMgr.start();
	}
	
	private void onNormalLoginOk() {
		logger.d("imservice#onLogin Successful");
		reconnectMgr.onLoginSuccess();
		heartBeatManager.onloginNetSuccess();
	}
	
	/**
	 * Resets all three managers and drops every sticky EventBus event.
	 */
	private void handleLoginout() {
	    logger.d("imservice#handleLoginout");
	    socketMgr.reset();
        reconnectMgr.reset();
        heartBeatManager.reset();
        EventBus.getDefault().removeAllStickyEvents();
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		logger.d("imservice#onTaskRemoved");
	}
	
	// 通知activity
    private void sendMessageToClient(ChannelType type, Message msg) {
        if (null != clientMessenger) {
            android.os.Message iMsg = android.os.Message.obtain();
            // Message 1002 carries a Bundle with the channel type and the message stored as
            // Serializable values under fixed keys.
            iMsg.what = 1002;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_channel_type", type);
            bundle.putSerializable("bundle_channel_msg", msg);
            iMsg.obj = bundle;
            try {
                // A failed send is ignored and clientMessenger is kept.
                clientMessenger.send(iMsg);
            } catch (RemoteException e) {}
        }
    }
    
	/**
	 * These values are matched against the COMMAND extra in onStartCommand.
	 */
	public static String ACTION_ALERM = "action_alerm";
	public static String ACTION_RECONNECT = "action_reconnect";
	public static String ACTION_CONNECTIVITY_CHANGE = "action_connectivity_change";
	public static String COMMAND = "cmd";
	
	public static void sendNotification(final Context context, String title, String content, long messageId,
            Map<String, String> args) {
        final NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);// 获取notification manager管理员类
        Intent intent = new Intent();
        intent.setAction("sven.android.intent.NOTIFICATION_OPENED");
        intent.addCategory(context.getPackageName());
        // Each entry in args becomes a string extra on the intent fired when the notification is
        // opened.
        if (null != args && args.size() > 0) {
            Iterator<String> iter = args.keySet().iterator();
            while (iter.hasNext()) {

                String key = iter.next();
                intent.putExtra(key, args.get(key));
            }
        }
        // messageId cast to int is used as both the request code and the notification id, so
        // 2^32+5 becomes 5. FLAG_UPDATE_CURRENT updates the extras of an existing PendingIntent
        // with the same code.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, (int) messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A null or empty title falls back to the app_name string.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The notification is removed when tapped and uses the default vibration and sound.
        Notification notification = builder.setContentTitle(title).setContentText(content)
                .setContentIntent(pIntent).setAutoCancel(true).setSmallIcon(SvenPush.iconResourceId)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND).build();
        nManager.notify((int) messageId, notification);
    }
	
	public static class InnerService extends Service {

        @Override
        @Nullable
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Takes the foreground slot with IMService's SERVICE_ID and then stops itself at once.
            this.startForeground(SERVICE_ID, new Notification());
            this.stopSelf();
        }
    }
}
