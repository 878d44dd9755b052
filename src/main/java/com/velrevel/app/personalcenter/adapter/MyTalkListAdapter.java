/*
 * Renders conversation rows from a list the caller owns: each row shows the other user's name and
 * an unread badge. The list reference is kept, not copied. A change to it appears only after
 * notifyDataSetChanged.
 */
package com.velrevel.app.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.personalcenter.model.MessageListResult;

import java.util.List;

public class MyTalkListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MessageListResult.TalkItem> talks;

    public MyTalkListAdapter(Context context, List<MessageListResult.TalkItem> talks) {
        this.context = context;
        this.talks = talks;
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public Object getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; only a missing row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_talk, parent, false);
        }
        MessageListResult.TalkItem talk = talks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_talk_name)).setText(talk.userName);
        TextView unread = convertView.findViewById(R.id.tv_talk_unread);
        unread.setText(String.valueOf(talk.unreadCount));
        // The badge is shown only for a count above zero: 3 shows "3", while 0 hides it.
        // Visibility is set on every bind because a recycled row may still carry the previous
        // row's state.
        unread.setVisibility(talk.unreadCount > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
