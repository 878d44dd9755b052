/*
 * request and get hand the method, url, params and handler to send, which does all the work on a
 * shared worker pool. The worker encodes the params, fetches the body, and turns it into a
 * Runnable that calls success or failed and then onFinish. It posts that Runnable to the main
 * looper. An IOException becomes a network failure. A body that will not parse, or a non-zero
 * errno, becomes a failure Runnable too, so the handler hears of those outcomes.
 */
package platform.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import platform.http.handler.ResponseHandler;
import platform.http.responsehandler.JsonArrayResponseHandler;
import platform.http.result.FailedResult;

/**
 * The app's HTTP client. Each answer is {"errno": 0, "errmsg": "", "data": ...}; errno other than
 * 0, a network error or a body that does not parse is a failure. Requests run on a background
 * thread and every callback runs on the main thread.
 */
public class HttpClient {

    /**
     * The limit applies separately to connecting and to each read wait, so a slow, trickling
     * answer can take longer than 15 s in total.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * A cached pool runs requests concurrently, so callbacks can arrive in a different order than
     * the requests were made.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sends the parameters as an HTML form POST.
     */
    public static void request(String url, Map<String, String> params, ResponseHandler<?> handler) {
        send("POST", url, params, handler);
    }

    /**
     * Sends the parameters as a query string.
     */
    public static <T> void get(String url, Map<String, String> params, JsonArrayResponseHandler<T> handler) {
        // Only JsonArrayResponseHandler is accepted here, so GET answers always parse into an
        // ArrayList of the handler's type.
        send("GET", url, params, handler);
    }

    private static <T> void send(final String method, final String url, final Map<String, String> params,
                                 final ResponseHandler<T> handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Runnable delivery;
                try {
                    // Encoding, fetching and parsing all happen on the worker thread; only the
                    // chosen callback is handed to the main thread.
                    delivery = parse(fetch(method, url, encode(params)), handler);
                } catch (IOException e) {
                    // A non-200 status also lands here, because fetch throws for it; a 500 gives
                    // NETWORK_ERROR with the message "java.io.IOException: HTTP 500".
                    delivery = failure(handler, new FailedResult(FailedResult.NETWORK_ERROR, e.toString()));
                }
                // Every outcome picked above is posted, so success or failed and onFinish always
                // run on the main thread.
                new Handler(Looper.getMainLooper()).post(delivery);
            }
        });
    }

    private static String encode(Map<String, String> params) {
        Uri.Builder query = new Uri.Builder();
        // Null params give no pairs. A null value is sent as an empty string, so {page: null}
        // encodes as "page=".
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        // Uri.Builder percent-encodes keys and values, and pairs follow the map's iteration order.
        // With no pairs, getEncodedQuery returns null, which is turned into "".
        String encoded = query.build().getEncodedQuery();
        return encoded == null ? "" : encoded;
    }

    private static String fetch(String method, String url, String form) throws IOException {
        if ("GET".equals(method) && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            // POST writes the form as the UTF-8 body, even when it is empty, in which case zero
            // bytes are sent.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            // Only exactly 200 passes; any other status, 204 included, is treated as a failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // disconnect runs even when the status check or a read throws.
            connection.disconnect();
        }
    }

    private static <T> Runnable parse(String body, final ResponseHandler<T> handler) {
        final T data;
        try {
            JSONObject answer = JSON.parseObject(body);
            // A body without errno reads as 0 and counts as success. A body of "null" parses to
            // null and fails here with a NullPointerException, which the catch below turns into
            // PARSE_ERROR.
            int errno = answer.getIntValue("errno");
            if (errno != 0) {
                return failure(handler, new FailedResult(errno, answer.getString("errmsg")));
            }
            // Data is parsed into the handler's declared type; a missing data key gives null.
            data = answer.getObject("data", handler.getDataType());
        } catch (RuntimeException e) {
            return failure(handler, new FailedResult(FailedResult.PARSE_ERROR, e.toString()));
        }
        return new Runnable() {
            @Override
            public void run() {
                handler.success(data);
                handler.onFinish();
            }
        };
    }

    private static Runnable failure(final ResponseHandler<?> handler, final FailedResult result) {
        return new Runnable() {
            @Override
            public void run() {
                handler.failed(result);
                handler.onFinish();
            }
        };
    }
}
