/*
 * Keeps one TCP connection to the push server and turns its frames into EventBus events. connect()
 * drops the old socket and starts a reader thread, which opens the new socket, publishes its
 * output stream, sends a login packet and then loops reading length-prefixed Packet frames. send()
 * encodes a packet on the caller's thread and hands the write to one writer thread. The socket and
 * out fields are guarded by this object's lock, and the reader checks that socket still holds its
 * own Socket before publishing a stream or reporting a loss. When the current connection ends,
 * IMReconnectManager.onDisconnected is posted on the main thread.
 */
package platform.push.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import de.greenrobot.event.EventBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.ByteString;
import platform.push.event.LoginEvent;
import platform.push.event.MsgEvent;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.KeyValue;
import platform.push.protobuf.im.common.Login;
import platform.push.protobuf.im.common.LoginResult;
import platform.push.protobuf.im.common.Packet;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.service.IMService;
import platform.push.util.Logger;

/**
 * The push server's TCP connection. Frames are a 4-byte big-endian length and a Packet. Reading
 * runs on its own thread, writing on another; events are posted on EventBus from the main thread.
 */
public class IMSocketManager {
    private static final IMSocketManager INSTANCE = new IMSocketManager();
    /**
     * One Wire instance parses both the outer Packet frames and the LoginResult or PushMessage
     * bodies inside them.
     */
    private static final Wire WIRE = new Wire();

    private final Logger logger = Logger.getLogger(IMSocketManager.class);
    /**
     * Main-thread handler through which events and the disconnect notice are delivered; reset()
     * clears whatever it still holds.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single thread keeps writes in submission order, so one frame's length and bytes are never
     * interleaved with another's.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Non-null from connect() until reset() or the end of its reader; isConnected() reports this
     * field, so it is already true while the connect is still in progress.
     */
    private Socket socket;
    /**
     * Set only once the current socket has connected; until then send() drops its packets.
     */
    private DataOutputStream out;

    public static IMSocketManager instance() {
        return INSTANCE;
    }

    public void onStartIMManager(Context context) {
        // nothing to prepare: connect() opens the socket
    }

    /** True while connecting or connected. */
    public synchronized boolean isConnected() {
        return socket != null;
    }

    /** Drops any old connection, connects to host:port and logs in with IMService.path/commonInfo. */
    public synchronized void connect(final String host, final int port) {
        // Closing the previous socket makes its reader's blocking read fail; that reader then
        // finds socket is no longer its own and returns without scheduling a reconnect.
        reset();
        // The socket is created unconnected here and connected on the reader thread, since that
        // connect can block for up to 10 seconds.
        final Socket s = new Socket();
        socket = s;
        // The reader gets the Socket object itself so it can later tell whether it is still the
        // current connection.
        new Thread(() -> read(s, host, port), "im-socket").start();
    }

    public void send(ChannelType type, Message body) {
        // out is read under the lock but written outside it, so a slow write never holds up
        // connect(), reset() or isConnected().
        final DataOutputStream o;
        synchronized (this) {
            o = out;
        }
        // With no stream yet, or after a loss, the packet is dropped, not queued.
        if (o == null) return;
        Packet.Builder packet = new Packet.Builder().type(type);
        if (body != null) packet.body(ByteString.of(body.toByteArray()));
        // The packet is fully encoded before queuing, so the writer task only touches these bytes
        // and the captured stream.
        final byte[] bytes = packet.build().toByteArray();
        writer.execute(() -> {
            try {
                // writeInt puts the length as 4 big-endian bytes, e.g. a 37-byte packet is
                // preceded by 00 00 00 25.
                o.writeInt(bytes.length);
                o.write(bytes);
                o.flush();
            } catch (IOException e) {
                logger.i("send failed: " + e);
                close(o); // the reader then sees the loss
            }
        });
    }

    public synchronized void reset() {
        // Removing every pending main-thread callback discards events and a disconnect notice
        // still queued from the connection being dropped.
        main.removeCallbacksAndMessages(null);
        close(socket);
        socket = null;
        out = null;
    }

    private void read(Socket s, String host, int port) {
        try {
            s.connect(new InetSocketAddress(host, port), 10000);
            synchronized (this) {
                // If connect() or reset() replaced this socket while it was connecting, the stream
                // is not published.
                if (socket == s) out = new DataOutputStream(s.getOutputStream());
            }
            // The login is the first frame; the server's LoginResult reply comes back through the
            // read loop.
            send(ChannelType.LOGIN, login());
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // Each frame is read whole: readInt takes the 4-byte length, readFully blocks for
                // exactly that many bytes and throws EOFException if the stream ends first.
                byte[] buf = new byte[in.readInt()];
                in.readFully(buf);
                onPacket(WIRE.parseFrom(buf, Packet.class));
            }
        } catch (IOException e) {
            // A failed connect, an end of stream and the close done by reset() or a failed send
            // all end the loop here.
            logger.i("connection closed: " + e);
        }
        close(s);
        synchronized (this) {
            if (socket != s) return; // reset or replaced
            socket = null;
            out = null;
            // Only the current connection's loss schedules a retry.
            main.post(() -> IMReconnectManager.instance().onDisconnected());
        }
    }

    private void onPacket(Packet p) throws IOException {
        Message msg = null;
        // The body may be absent; only LOGIN and PUSH packets with a body are parsed, and any
        // other packet is still posted with a null message.
        byte[] body = p.body == null ? null : p.body.toByteArray();
        if (p.type == ChannelType.LOGIN && body != null) {
            LoginResult result = WIRE.parseFrom(body, LoginResult.class);
            msg = result;
            // A missing code is replaced by LoginResult.DEFAULT_CODE; only a value of 0 posts
            // LOGIN_OK, anything else LOGIN_FAILED.
            post(Wire.get(result.code, LoginResult.DEFAULT_CODE) == 0 ? LoginEvent.LOGIN_OK : LoginEvent.LOGIN_FAILED);
        } else if (p.type == ChannelType.PUSH && body != null) {
            msg = WIRE.parseFrom(body, PushMessage.class);
        }
        // Every packet ends as a MsgEvent, after the LoginEvent for a login reply; a missing
        // message_id becomes Packet.DEFAULT_MESSAGE_ID.
        post(new MsgEvent(p.type, msg, Wire.get(p.message_id, Packet.DEFAULT_MESSAGE_ID)));
    }

    /**
     * Each commonInfo entry becomes one KeyValue; a null map sends an empty list.
     */
    private Login login() {
        List<KeyValue> info = new ArrayList<>();
        if (IMService.commonInfo != null) {
            for (Map.Entry<String, String> e : IMService.commonInfo.entrySet()) {
                info.add(new KeyValue.Builder().key(e.getKey()).value(e.getValue()).build());
            }
        }
        return new Login.Builder().path(IMService.path).common_info(info).build();
    }

    private synchronized void post(final Object event) {
        // Nothing is posted while no socket is current, and a posted event can still be removed by
        // reset() before delivery.
        if (socket != null) main.post(() -> EventBus.getDefault().post(event));
    }

    /**
     * Close errors are ignored since the connection is being dropped anyway; null is accepted
     * because socket or out may be unset.
     */
    private static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }
}
