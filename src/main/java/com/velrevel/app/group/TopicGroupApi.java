/*
 * Sends signed-in HTTPS requests for topic groups: following or unfollowing a group, paging
 * through group lists and fetching a group's followed groups or articles. Each public method fills
 * a new map with its own parameters and hands it to the private request helper, which builds the
 * URL, adds the session's identity and passes everything to HttpClient. Results come back only
 * through the handler passed in. The followed-groups and article-list calls each have a variant
 * that adds last_time to the same path.
 */
package com.velrevel.app.group;

import android.net.Uri;

import com.velrevel.app.account.UserSession;
import com.velrevel.app.group.bean.GroupListBean;
import com.velrevel.app.util.ApiConfig;
import com.velrevel.app.original.model.ArticleList;

import java.util.HashMap;
import java.util.Map;

import platform.http.handler.ObjectHandler;
import platform.http.handler.ResponseHandler;
import platform.http.handler.SimpleHandler;
import platform.http.HttpClient;

public class TopicGroupApi {
    // Adds the session uid and token to the parameters and sends them to the given path on the API host.
    private static void request(String pathname, Map<String, String> params, ResponseHandler handler) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        // encodedAuthority and encodedPath take their strings as already encoded, so Uri.Builder
        // does not escape the host or path.
        builder.encodedAuthority(ApiConfig.API_HOST);
        builder.encodedPath(pathname);
        // These two keys go in after the caller's parameters, so they overwrite any same-named
        // keys; because the map is changed in place, every caller passes a new HashMap.
        params.put("uid", UserSession.getInstance().getUid());
        params.put("token", UserSession.getInstance().getToken());
        HttpClient.request(builder.build().toString(), params, handler);
    }

    public static void follow(String groupId, SimpleHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        request("/topic_group/follow", params, handler);
    }

    public static void unfollow(String groupId, SimpleHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        request("/topic_group/unfollow", params, handler);
    }

    public static void getGroupList(int page, ObjectHandler<GroupListBean> handler) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string, so page 2 becomes "2".
        params.put("pn", page + "");
        request("/topic_group/lists", params, handler);
    }

    public static void getPubArticleGroups(int page, ObjectHandler<GroupListBean> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("pn", page + "");
        request("/topic_group/pub_article_groups", params, handler);
    }

    public static void getUserFollowedGroups(ObjectHandler<GroupListBean> handler) {
        Map<String, String> params = new HashMap<>();
        // The map stays empty apart from uid and token, but it must still be a writable map
        // because request puts into it.
        request("/topic_group/user_followed_groups", params, handler);
    }

    public static void getUserFollowedGroupsSince(String lastTime, ObjectHandler<GroupListBean> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("last_time", lastTime);
        request("/topic_group/user_followed_groups", params, handler);
    }

    public static void getArticleList(String groupId, ObjectHandler<ArticleList> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        request("/topic_group/article_list", params, handler);
    }

    public static void getArticleListSince(String groupId, String lastTime, ObjectHandler<ArticleList> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        // This uses the same path as getArticleList; only the added last_time key tells the two
        // requests apart.
        params.put("last_time", lastTime);
        request("/topic_group/article_list", params, handler);
    }
}
