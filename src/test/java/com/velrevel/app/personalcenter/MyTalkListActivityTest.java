package com.velrevel.app.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevel.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

import static com.velrevel.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTalkListActivityTest {
    private ApiStandIn api;
    private PullToRefreshListView lv;
    private ListView list;

    @After
    public void tearDown() {
        api.stop();
    }

    private TextView view(int row, int id) {
        // Skips the header views so row 0 is the first talk; it reads laid-out children, so it
        // only works for rows on screen.
        return list.getChildAt(list.getHeaderViewsCount() + row).findViewById(id);
    }

    @Test
    public void talksOpenClearUnreadAndReload() throws Exception {
        api = startApi();
        signIn("1001", "t1001");
        MyTalkListActivity a = Robolectric.buildActivity(MyTalkListActivity.class).setup().get();
        lv = a.getRefreshListView();
        list = lv.getRefreshableView();
        // Waits until all three talks are laid out between the header and footer views.
        waitFor(() -> list.getChildCount() == list.getHeaderViewsCount() + 3 + list.getFooterViewsCount());
        assertEquals("Bob", view(0, R.id.tv_talk_name).getText().toString());
        assertEquals("2", view(0, R.id.tv_talk_unread).getText().toString());
        assertEquals(View.GONE, view(1, R.id.tv_talk_unread).getVisibility());
        // Pulling up starts no refresh, so the list does not load more pages.
        assertFalse(pull(lv, false));
        // The position passed in counts the header views, so this clicks the first talk.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("uid"));
        assertEquals("Bob", i.getStringExtra("uname"));
        // Opening the talk clears its unread badge in the list.
        waitFor(() -> view(0, R.id.tv_talk_unread).getVisibility() == View.GONE);
        assertTrue(pull(lv, true));
        waitFor(() -> view(0, R.id.tv_talk_unread).getVisibility() == View.VISIBLE);
        assertEquals(list.getHeaderViewsCount() + 3 + list.getFooterViewsCount(), list.getCount());
    }
}
