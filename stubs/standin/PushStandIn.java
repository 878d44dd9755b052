// Stand-in for the push server (not rebuilt): TCP on 127.0.0.1, frames of a 4-byte big-endian length
// and a Wire Packet. Answers LOGIN (refused when common_info has no uid) and HEARTBEAT, and sends a
// PUSH "title|content|jump" to every logged-in client (push(), or lines on standard input in main).
package standin;

import com.squareup.wire.Wire;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okio.ByteString;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.KeyValue;
import platform.push.protobuf.im.common.Login;
import platform.push.protobuf.im.common.LoginResult;
import platform.push.protobuf.im.common.Packet;
import platform.push.protobuf.im.common.PushMessage;

public class PushStandIn {
    private static final Wire WIRE = new Wire();

    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<DataOutputStream> loggedIn = new CopyOnWriteArrayList<>();
    private final AtomicLong lastId = new AtomicLong(1000);

    /** port 0 = any free port. */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::accept);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : clients) s.close();
    }

    /** Sends a PUSH (new message id) to every logged-in client; "title|content" has no extra. Returns how many got it. */
    public int push(String line) {
        String[] f = line.split("\\|", 3);
        PushMessage.Builder m = new PushMessage.Builder().title(f[0]);
        if (f.length > 1) m.content(f[1]);
        if (f.length > 2) m.extra(new PushMessage.Extra.Builder().jump(f[2]).build());
        long id = lastId.incrementAndGet();
        int n = 0;
        for (DataOutputStream out : loggedIn) {
            if (write(out, ChannelType.PUSH, id, m.build().toByteArray())) n++;
        }
        return n;
    }

    private void accept() {
        try {
            while (true) {
                Socket s = server.accept();
                clients.add(s);
                daemon(() -> serve(s));
            }
        } catch (IOException stopped) {
        }
    }

    private void serve(Socket s) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] buf = new byte[in.readInt()];
                in.readFully(buf);
                Packet p = WIRE.parseFrom(buf, Packet.class);
                if (p.type == ChannelType.LOGIN) {
                    Login login = WIRE.parseFrom(p.body == null ? new byte[0] : p.body.toByteArray(), Login.class);
                    boolean ok = false;
                    for (KeyValue kv : login.common_info) {
                        ok |= "uid".equals(kv.key) && kv.value != null && !kv.value.isEmpty();
                    }
                    if (ok && !loggedIn.contains(out)) loggedIn.add(out); // before the answer: a push may follow it at once
                    LoginResult result = new LoginResult.Builder().code(ok ? 0 : 1).msg(ok ? "ok" : "no uid").build();
                    write(out, ChannelType.LOGIN, null, result.toByteArray());
                } else if (p.type == ChannelType.HEARTBEAT) {
                    write(out, ChannelType.HEARTBEAT, null, null);
                }
            }
        } catch (IOException closed) {
        } finally {
            loggedIn.remove(out);
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private boolean write(DataOutputStream out, ChannelType type, Long id, byte[] body) {
        byte[] bytes = new Packet.Builder().type(type).message_id(id)
                .body(body == null ? null : ByteString.of(body)).build().toByteArray();
        synchronized (out) {
            try {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
                return true;
            } catch (IOException e) {
                loggedIn.remove(out);
                return false;
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-standin");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException {
        PushStandIn standIn = new PushStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("push stand-in on 127.0.0.1:" + standIn.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isEmpty()) System.out.println("sent to " + standIn.push(line) + " client(s)");
        }
        standIn.stop();
    }
}
