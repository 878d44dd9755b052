/*
 * Tests the app's API calls and HTTP client against the local API server started by TestSupport.
 * Each handler appends what reaches it, a parsed model, "ok" or a FailedResult, to results, and
 * next(n) waits until the n-th entry exists and returns it, so the answers within a test are
 * numbered in the order they are expected. Success callbacks also assert that they run on the main
 * looper. The last tests cover the client's failure codes, JSON array parsing and how the models
 * choose picture URLs.
 */
package com.velrevel.app;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrevel.app.group.TopicGroupApi;
import com.velrevel.app.group.bean.GroupListBean;
import com.velrevel.app.news.NewsApi;
import com.velrevel.app.news.model.CategoryListResponse;
import com.velrevel.app.original.model.ArticleDetail;
import com.velrevel.app.original.model.ArticleList;
import com.velrevel.app.original.model.PicInfo;
import com.velrevel.app.original.model.PicSet;
import com.velrevel.app.personalcenter.bean.MineRewardBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import platform.http.HttpClient;
import platform.http.handler.ObjectHandler;
import platform.http.handler.SimpleHandler;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.responsehandler.JsonArrayResponseHandler;
import platform.http.result.FailedResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * Started before each test and stopped after it.
     */
    private standin.ApiStandIn api;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        api = TestSupport.startApi();
        // Same uid and token as the Start runner's defaults.
        TestSupport.signIn("1001", "t1001");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Records what reaches it; subclassed with the concrete type, as the app's callers do. */
    private abstract class Recorder<T> extends ObjectHandler<T> {
        @Override
        public void success(T data) {
            // Fails the test if a success is delivered off the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            results.add(data);
        }

        @Override
        public void failed(FailedResult r) {
            // The base failure handling runs before the result is recorded.
            super.failed(r);
            results.add(r);
        }
    }

    private SimpleHandler simple() {
        return new SimpleHandler() {
            @Override
            public void success() {
                results.add("ok");
            }

            @Override
            public void failed(FailedResult r) {
                super.failed(r);
                results.add(r);
            }
        };
    }

    private Object next(int count) throws Exception {
        // Answers are counted across the whole test: next(3) returns the third answer overall, not
        // the third of one call.
        TestSupport.waitFor(() -> results.size() >= count);
        return results.get(count - 1);
    }

    @Test
    public void newsArticlesAndCategoriesComeBackParsed() throws Exception {
        NewsApi.loadNewsArticles(2, 0, 10, 1, new Recorder<ArticleList>() {});
        ArticleList list = (ArticleList) next(1);
        // Channel 2's first article has tid 5004, and the page holds two articles.
        assertEquals("5004", list.articles.get(0).tid);
        assertEquals(2, list.articles.size());
        assertTrue(list.words.contains("Kotlin"));
        ArticleDetail article = list.articles.get(0);
        assertTrue(article.pubTime > 0);
        assertTrue(article.praise.count >= 0);

        NewsApi.loadCategories(new Recorder<CategoryListResponse>() {});
        CategoryListResponse categories = (CategoryListResponse) next(2);
        assertEquals(3, categories.list.size());
        // Categories keep the server's order, so index 1 is the one with id 2.
        assertEquals(2, categories.list.get(1).id);
        assertEquals("科技", categories.list.get(1).name);
    }

    @Test
    public void followedGroupsAndGroupArticlesFollowTheUsersActions() throws Exception {
        // Waiting for "ok" before the next call makes sure the follow is done before the followed
        // list is fetched.
        TopicGroupApi.follow("104", simple());
        assertEquals("ok", next(1));
        TopicGroupApi.getUserFollowedGroups(new Recorder<GroupListBean>() {});
        GroupListBean groups = (GroupListBean) next(2);
        assertTrue(groups.list.stream().anyMatch(g -> g.id.equals("104")));

        TopicGroupApi.unfollow("999", simple());
        // Unfollowing an unknown group fails with the server's message, which also ends up as the
        // latest toast.
        assertEquals("unknown group", ((FailedResult) next(3)).message);
        assertEquals("unknown group", ShadowToast.getTextOfLatestToast());

        TopicGroupApi.getArticleList("101", new Recorder<ArticleList>() {});
        ArticleList articles = (ArticleList) next(4);
        assertEquals("5001", articles.articles.get(0).tid);
        assertEquals(4, articles.articles.size());
    }

    @Test
    public void clientFailsOnNetworkErrorsBodiesThatDoNotParseAndPassesAbsentData() throws Exception {
        // A second server on a free port answers /empty with a success envelope without data and
        // every other path with HTML.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/empty")
                    ? "{\"errno\":0,\"errmsg\":\"\"}".getBytes(StandardCharsets.UTF_8) : "<html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HttpClient.request(base + "/empty", new HashMap<>(), new AmbJsonResponseHandler<GroupListBean>() {
                @Override
                public void success(GroupListBean data) {
                    // Absent data reaches success as null and is recorded as the string "null
                    // data".
                    results.add(data == null ? "null data" : data);
                }
            });
            assertEquals("null data", next(1));
            HttpClient.request(base + "/html", new HashMap<>(), new Recorder<GroupListBean>() {});
            // An HTML body cannot be parsed as JSON, so it fails with PARSE_ERROR.
            assertEquals(FailedResult.PARSE_ERROR, ((FailedResult) next(2)).code);
        } finally {
            server.stop(0);
        }
        // After stop(0) nothing listens on the port, so the same base URL now fails with
        // NETWORK_ERROR.
        HttpClient.request(base + "/gone", new HashMap<>(), new Recorder<GroupListBean>() {});
        assertEquals(FailedResult.NETWORK_ERROR, ((FailedResult) next(3)).code);
    }

    @Test
    public void jsonArrayParsesIntoTheHandlersElementType() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "1001");
        params.put("last_time", "0");
        // The answer is a JSON array, parsed into MineRewardBean elements through the handler's
        // type argument.
        HttpClient.get("https://" + com.velrevel.app.util.ApiConfig.API_HOST + "/reward/reward/lists", params,
                new JsonArrayResponseHandler<MineRewardBean>() {
                    @Override
                    public void success(ArrayList<MineRewardBean> data) {
                        results.add(data);
                    }
                });
        ArrayList<?> rewards = (ArrayList<?>) next(1);
        assertEquals(10, rewards.size());
        MineRewardBean first = (MineRewardBean) rewards.get(0);
        assertEquals(1700100000L, first.time);
    }

    @Test
    public void modelsChooseTheirPictureUrls() {
        ArticleDetail.CoverPic cover = new ArticleDetail.CoverPic();
        // An empty CoverPic gives an empty string, not null.
        assertEquals("", cover.getCoverUrl());
        cover.thumb = pic("t.jpg");
        cover.source = pic("");
        // An empty source url falls back to thumb; a non-empty source wins, as the next assert
        // shows.
        assertEquals("t.jpg", cover.getCoverUrl());
        cover.source = pic("s.jpg");
        assertEquals("s.jpg", cover.getCoverUrl());

        // The asserts fix the order: getSmallUrl prefers small, then thumb, then normal;
        // getNormalUrl prefers normal, then small.
        PicSet set = new PicSet();
        assertEquals("", set.getSmallUrl());
        set.normal = pic("n.jpg");
        assertEquals("n.jpg", set.getSmallUrl());
        set.thumb = pic("t.jpg");
        assertEquals("t.jpg", set.getSmallUrl());
        assertEquals("n.jpg", set.getNormalUrl());
        set.normal = null;
        set.small = pic("s.jpg");
        assertEquals("s.jpg", set.getSmallUrl());
        assertEquals("s.jpg", set.getNormalUrl());
    }

    /**
     * Builds a PicInfo with only its url set.
     */
    private static PicInfo pic(String url) {
        PicInfo info = new PicInfo();
        info.url = url;
        return info;
    }
}
