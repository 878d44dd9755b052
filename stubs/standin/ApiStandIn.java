// Stand-in for the app's API server: serves every path the app calls from standin/api-data.json
// over HTTPS, with the self-signed key in standin/api-stand-in.p12 (password changeit), keeping its state
// in memory.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiStandIn {
    private static final int PAGE = 10;

    private final HttpServer server;
    private final JSONObject db;

    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private ApiStandIn(int port) throws IOException {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("api-data.json")) {
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server = https;
        server.createContext("/", this::handle);
        server.start();
    }

    private static SSLContext tls() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = ApiStandIn.class.getResourceAsStream("api-stand-in.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ApiStandIn api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in on 127.0.0.1:" + api.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject(true);
        try {
            Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
            p.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object data;
            synchronized (this) {
                data = route(exchange.getRequestURI().getPath(), p);
            }
            answer.put("errno", 0);
            answer.put("errmsg", "");
            answer.put("data", data);
        } catch (RuntimeException e) {
            answer.put("errno", 1);
            answer.put("errmsg", e instanceof Fail ? e.getMessage() : String.valueOf(e));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private Object route(String path, Map<String, String> p) {
        String uid = p.getOrDefault("uid", "");
        String token = p.get("token");
        if (token != null && !(uid.isEmpty() && token.isEmpty())) {
            JSONObject user = db.getJSONObject("users").getJSONObject(uid);
            if (user == null || !token.equals(user.getString("token"))) throw new Fail("invalid token");
        }
        switch (path) {
            case "/topic_group/search": {
                String keyword = p.getOrDefault("keyword", "").trim().toLowerCase();
                if (keyword.isEmpty()) throw new Fail("empty keyword");
                List<Object> found = new ArrayList<>();
                for (Object g : db.getJSONArray("groups")) {
                    if (((JSONObject) g).getString("name").toLowerCase().contains(keyword)) found.add(g);
                }
                return listOf("list", found);
            }
            case "/topic_group/lists":
                return listOf("list", page(db.getJSONArray("groups"), p));
            case "/topic_group/pub_article_groups":
                return listOf("list", page(followedGroups(uid, 0), p));
            case "/topic_group/user_followed_groups":
                return listOf("list", followedGroups(uid, num(p, "last_time", 0)));
            case "/topic_group/follow":
                group(p.get("group_id"));
                follows(uid).put(p.get("group_id"), System.currentTimeMillis() / 1000);
                return new JSONObject();
            case "/topic_group/unfollow":
                group(p.get("group_id"));
                follows(uid).remove(p.get("group_id"));
                return new JSONObject();
            case "/topic_group/article_list": {
                String groupId = p.get("group_id");
                group(groupId);
                return listOf("content", articles("group_id", groupId, num(p, "last_time", 0), Integer.MAX_VALUE, uid));
            }
            case "/tweet/news_article_list": {
                JSONObject channel = null;
                for (Object c : db.getJSONArray("categories")) {
                    if (((JSONObject) c).getString("id").equals(p.get("type"))) channel = (JSONObject) c;
                }
                if (channel == null) throw new Fail("unknown channel");
                int rn = (int) num(p, "rn", PAGE);
                JSONObject data = listOf("content",
                        articles("channel", channel.getString("id"), num(p, "last_time", 0), rn > 0 ? rn : PAGE, uid));
                data.put("word", channel.getJSONArray("words"));
                return data;
            }
            case "/category/get_list": {
                List<Object> list = new ArrayList<>();
                for (Object c : db.getJSONArray("categories")) {
                    JSONObject category = new JSONObject(true);
                    category.put("id", ((JSONObject) c).getIntValue("id"));
                    category.put("name", ((JSONObject) c).getString("name"));
                    list.add(category);
                }
                return listOf("list", list);
            }
            case "/zan/add":
            case "/zan/cancel": {
                user(uid);
                JSONObject article = article(p.get("tid"));
                JSONArray praised = article.getJSONArray("praised");
                boolean add = path.endsWith("add");
                if (add != praised.contains(uid)) {
                    if (add) praised.add(uid); else praised.remove(uid);
                    JSONObject praise = article.getJSONObject("praise");
                    praise.put("num", praise.getIntValue("num") + (add ? 1 : -1));
                }
                return show(article, uid).getJSONObject("praise");
            }
            case "/share/add": {
                JSONObject forward = article(p.get("tid")).getJSONObject("forward");
                forward.put("num", forward.getIntValue("num") + 1);
                return forward;
            }
            case "/message/usermsg":
                user(uid);
                return listOf("items", userList("talks", uid));
            case "/reward/reward/lists": {
                user(uid);
                long before = num(p, "last_time", 0);
                List<Object> rewards = new ArrayList<>();
                for (Object r : userList("rewards", uid)) {
                    if (before == 0 || ((JSONObject) r).getLongValue("time") < before) rewards.add(r);
                }
                rewards.sort(Comparator.comparingLong(r -> -((JSONObject) r).getLongValue("time")));
                return rewards.subList(0, Math.min(PAGE, rewards.size()));
            }
            default:
                throw new Fail("unknown path " + path);
        }
    }

    private static JSONObject listOf(String key, List<Object> list) {
        JSONObject data = new JSONObject(true);
        data.put(key, list);
        return data;
    }

    private static long num(Map<String, String> p, String key, long fallback) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int from = (int) (Math.max(1, num(p, "pn", 1)) - 1) * PAGE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    private void user(String uid) {
        if (db.getJSONObject("users").getJSONObject(uid) == null) throw new Fail("unknown user");
    }

    private JSONArray userList(String key, String uid) {
        JSONArray list = db.getJSONObject(key).getJSONArray(uid);
        return list == null ? new JSONArray() : list;
    }

    private JSONObject follows(String uid) {
        user(uid);
        JSONObject all = db.getJSONObject("follows");
        if (!all.containsKey(uid)) all.put(uid, new JSONObject(true));
        return all.getJSONObject(uid);
    }

    private List<Object> followedGroups(String uid, long after) {
        JSONObject follows = follows(uid);
        List<Object> groups = new ArrayList<>();
        for (Object g : db.getJSONArray("groups")) {
            Long time = follows.getLong(((JSONObject) g).getString("id"));
            if (time != null && time > after) groups.add(g);
        }
        groups.sort(Comparator.comparingLong(g -> -follows.getLongValue(((JSONObject) g).getString("id"))));
        return groups;
    }

    private JSONObject group(String id) {
        for (Object g : db.getJSONArray("groups")) {
            if (((JSONObject) g).getString("id").equals(id)) return (JSONObject) g;
        }
        throw new Fail("unknown group");
    }

    private JSONObject article(String tid) {
        for (Object a : db.getJSONArray("articles")) {
            if (((JSONObject) a).getString("tid").equals(tid)) return (JSONObject) a;
        }
        throw new Fail("unknown article");
    }

    private List<Object> articles(String key, String value, long before, int max, String uid) {
        List<JSONObject> found = new ArrayList<>();
        for (Object a : db.getJSONArray("articles")) {
            JSONObject article = (JSONObject) a;
            if (value.equals(article.getString(key)) && (before == 0 || article.getLongValue("pubtime") < before)) {
                found.add(article);
            }
        }
        found.sort(Comparator.comparingLong(a -> -a.getLongValue("pubtime")));
        List<Object> shown = new ArrayList<>();
        for (JSONObject article : found.subList(0, Math.min(max, found.size()))) shown.add(show(article, uid));
        return shown;
    }

    private static JSONObject show(JSONObject article, String uid) {
        JSONObject shown = (JSONObject) article.clone();
        shown.remove("channel");
        shown.remove("group_id");
        shown.remove("praised");
        JSONObject praise = new JSONObject(true);
        praise.put("flag", article.getJSONArray("praised").contains(uid));
        praise.put("num", article.getJSONObject("praise").getIntValue("num"));
        shown.put("praise", praise);
        return shown;
    }
}
