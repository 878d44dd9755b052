/*
 * Builds HTTPS URLs on ApiConfig.API_HOST and hands each, with its query parameters as strings, to
 * HttpClient.request together with the caller's handler. One call asks for a page of a channel's
 * articles after the time of the last article shown. The other asks for the category list of the
 * UserSession user. Neither method keeps any state.
 */
package com.velrevel.app.news;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.velrevel.app.account.UserSession;
import com.velrevel.app.news.model.CategoryListResponse;
import com.velrevel.app.original.model.ArticleList;
import com.velrevel.app.util.ApiConfig;

import java.util.Map;

import platform.http.HttpClient;
import platform.http.handler.ResponseHandler;

public class NewsApi {

    /**
     * 加载文章列表
     *
     * @param time 上一条文章时间
     */
    public static void loadNewsArticles(int channelId, long time, int rn, int refreshType, @NonNull final ResponseHandler<ArticleList> listener) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.encodedAuthority(ApiConfig.API_HOST);
        builder.encodedPath("/tweet/news_article_list");

        Map<String, String> params = new ArrayMap<>();
        // Numbers become their decimal strings by concatenation, so channel 3 and rn 20 are sent
        // as "3" and "20".
        params.put("type", channelId + "");
        params.put("last_time", time + "");
        params.put("rn", rn + "");
        params.put("refresh_type", refreshType + "");
        HttpClient.request(builder.build().toString(), params, listener);
    }

    /**
     * 加载栏目列表
     */
    public static void loadCategories(@NonNull final ResponseHandler<CategoryListResponse> listener) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.encodedAuthority(ApiConfig.API_HOST);
        builder.encodedPath("/category/get_list");

        Map<String, String> params = new ArrayMap<>();
        // The uid is sent exactly as the session returns it.
        params.put("uid", UserSession.getInstance().getUid());
        HttpClient.request(builder.build().toString(), params, listener);
    }

}
