/*
 * Shows one sub-channel's articles in a plain ListView backed by OriginalMainAdapter. When the
 * view is created, it requests articles for the news_sub_id argument and fills the adapter on
 * success with the answer's keywords and articles. The adapter is registered with the default
 * EventBus only between onStart and onStop, so it gets events only while the fragment is started.
 */
package com.velrevel.app.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrevel.app.original.adapter.OriginalMainAdapter;
import com.velrevel.app.original.model.ArticleList;

import de.greenrobot.event.EventBus;
import platform.http.handler.ObjectHandler;

/**
 * The page of one sub-channel (arguments news_sub_id, news_sub_name): lists its articles.
 */
public class NewsFragment extends Fragment {
    private OriginalMainAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new OriginalMainAdapter(getActivity());
        listView.setAdapter(adapter);
        // Arguments must be set; a missing news_sub_id reads as 0. The other numbers are passed
        // through unchanged.
        NewsApi.loadNewsArticles(getArguments().getInt("news_sub_id"), 0, 20, 1, new ObjectHandler<ArticleList>() {
            @Override
            public void success(ArticleList data) {
                // Keywords go in before the items are set, so the rows are built with them
                // present.
                adapter.addKeywords(data.words);
                adapter.setItems(data.articles);
            }
        });
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop so that each start registers the adapter once.
        EventBus.getDefault().register(adapter);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(adapter);
        super.onStop();
    }
}
