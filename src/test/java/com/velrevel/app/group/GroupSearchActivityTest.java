package com.velrevel.app.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.group.bean.GroupDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ApiStandIn;

import static com.velrevel.app.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GroupSearchActivityTest {
    private ApiStandIn api;
    private GroupSearchActivity a;

    /**
     * Only id and name are set; the second test relies on the id to pick which row a result
     * replaces.
     */
    static GroupDetailBean bean(String id, String name) {
        GroupDetailBean b = new GroupDetailBean();
        b.id = id;
        b.name = name;
        return b;
    }

    @Before
    public void setUp() throws Exception {
        api = startApi();
        signIn("1001", "t1001");
        ArrayList<GroupDetailBean> given = new ArrayList<>();
        given.add(bean("101", "A"));
        given.add(bean("102", "B"));
        a = Robolectric.buildActivity(GroupSearchActivity.class,
                new Intent().putExtra("all_group", given)).setup().get();
        // The list may fill after callbacks run on the main looper, which waitFor keeps idling
        // until the condition holds.
        waitFor(() -> names().equals("A,B,"));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private String names() {
        ListView lv = a.findViewById(R.id.list_view);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            // A null convert view makes the adapter build a fresh row each time, so this reads
            // adapter data even for rows that are not laid out.
            s.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_group_name)).getText()).append(',');
        }
        return s.toString();
    }

    @Test
    public void typingSearchesAndCloseBringsBackTheGivenGroups() throws Exception {
        EditText et = a.findViewById(R.id.et_search);
        View close = a.findViewById(R.id.iv_close);
        et.setText("android");
        assertEquals(View.VISIBLE, close.getVisibility());
        waitFor(() -> names().equals("Android 开发,Android Design,"));
        // A query that matches nothing leaves the list empty, so names() returns "".
        et.setText("zzz");
        waitFor(() -> names().isEmpty());
        // Closing clears the field, hides the button and brings back the groups given in the
        // intent, not the last search results.
        close.performClick();
        assertEquals("", et.getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        waitFor(() -> names().equals("A,B,"));
    }

    @Test
    public void result2000ReplacesTheRowAndBackFinishes() {
        a.onActivityResult(1, 2000, new Intent().putExtra("groupdetail", bean("102", "B2")));
        // Only result code 2000 replaces the row with the same id, so B becomes B2 and the 1999
        // result with "X" is ignored, giving "A,B2,".
        a.onActivityResult(1, 1999, new Intent().putExtra("groupdetail", bean("102", "X")));
        assertEquals("A,B2,", names());
        a.findViewById(R.id.iv_navigation_left).performClick();
        assertTrue(a.isFinishing());
    }
}
