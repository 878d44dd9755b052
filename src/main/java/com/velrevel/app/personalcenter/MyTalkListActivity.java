/*
 * Shows the signed-in user's private-message conversations in a pull-to-refresh list and opens a
 * conversation screen when one is tapped. The activity owns one talks list that the adapter reads.
 * loadTalks runs on create and on each pull-down: it replaces the list's contents with the server
 * response, notifies the adapter, and ends the refresh indicator in onFinish.
 */
package com.velrevel.app.personalcenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.velrevel.app.account.UserSession;
import com.velrevel.app.base.BasePullToRefreshActivity;
import com.velrevel.app.personalcenter.model.MessageListResult;
import com.velrevel.app.personalcenter.adapter.MyTalkListAdapter;
import com.velrevel.app.util.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.callback.HttpCallback;
import platform.http.HttpClient;

public class MyTalkListActivity extends BasePullToRefreshActivity {

    /**
     * The adapter is given this same list instance, so it is changed in place (clear and addAll)
     * rather than reassigned; a new list would leave the adapter showing the old one.
     */
    private List<MessageListResult.TalkItem> talks = new ArrayList<>();
    private MyTalkListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only pull-from-start is enabled, so the list gesture never asks for more pages.
        getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        getRefreshListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item returned is the same object held in talks, so zeroing its unread count
                // changes the data the adapter draws.
                MessageListResult.TalkItem info = (MessageListResult.TalkItem) parent.getItemAtPosition(position);
                // Opening a conversation clears its unread marker
                info.unreadCount = 0;
                Intent intent = new Intent(MyTalkListActivity.this, TalkActivity.class);
                intent.putExtra("uid",info.uid);
                intent.putExtra("uname",info.userName);
                startActivity(intent);
                // Redraws the rows so the cleared unread badge disappears when the user comes back
                // to this list.
                adapter.notifyDataSetChanged();
            }
        });
        loadTalks();

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadTalks();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    protected String getPageTitle() {
        return "我的私信";
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Creating the adapter only once keeps a single adapter bound to talks however often the
        // base class calls this.
        if(adapter == null) {
            adapter = new MyTalkListAdapter(this,talks);
        }

        return adapter;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void loadTalks(){
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.encodedAuthority(ApiConfig.API_HOST);
        builder.encodedPath("/message/usermsg");
        Map<String,String> params = new HashMap<>();
        params.put("uid", UserSession.getInstance().getUid());
        params.put("token", UserSession.getInstance().getToken());
        // The request asks for the "new" message type, authenticated by the session's uid and
        // token.
        params.put("type", "new");
        HttpClient.request(builder.build().toString(), params, new HttpCallback<MessageListResult>(){
                    @Override
                    public void onSuccess(@Nullable MessageListResult data) {
                        // Clearing first makes each response a full replacement; a null result or
                        // null items leaves the list empty rather than stale.
                        talks.clear();
                        if(data!=null&&data.items != null) {
                            talks.addAll(data.items);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the refresh spinner; the null check covers a list view that is
                        // already gone when the response arrives.
                        if(getRefreshListView()!=null) {
                            getRefreshListView().onRefreshComplete();
                        }
                    }
                }
        );
    }
}
