package com.velrevel.app.personalcenter;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrevel.app.R;
import com.velrevel.app.TestSupport;
import com.velrevel.app.original.OriginalDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import standin.ApiStandIn;

import static com.velrevel.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineRewardActivityTest {
    private ApiStandIn api;
    private MineRewardActivity a;
    private PullToRefreshListView lv;
    private ListAdapter rows;

    @Before
    public void setUp() throws Exception {
        api = startApi();
        signIn("1001", "t1001");
        a = Robolectric.buildActivity(MineRewardActivity.class).setup().get();
        lv = a.getRefreshListView();
        // The list wraps the activity's adapter to add header and footer views; unwrapping gives
        // counts and positions of data rows only.
        rows = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 10);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private String text(int row, int id) {
        // A null convert view builds a fresh row, so any data row can be read whether or not it is
        // laid out.
        return ((TextView) rows.getView(row, null, lv.getRefreshableView()).findViewById(id)).getText().toString();
    }

    private void pull(boolean down) throws Exception {
        // Fails the test unless the drag started a refresh, so each pull here must trigger a load.
        assertTrue(TestSupport.pull(lv, down));
    }

    @Test
    public void rowsPullUpAppendsPullDownReplaces() throws Exception {
        assertEquals("手机芯片简史", text(4, R.id.tv_reward_title));
        // 1234.5 is shown with a thousands separator and two decimals as "1,234.50元".
        assertEquals("1,234.50元", text(4, R.id.tv_reward_money));
        // The expected time is formatted in the default time zone, the same one the row uses, so
        // the check holds in any zone.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(1700085600000L), text(4, R.id.tv_reward_time));
        // The first pull up adds the 3 rows of the next page, giving 13; the second finds no more
        // rows and leaves 13.
        pull(false);
        assertEquals(13, rows.getCount());
        assertEquals("9.99元", text(12, R.id.tv_reward_money));
        pull(false);
        assertEquals(13, rows.getCount());
        // Pulling down replaces the rows with the first page again, whose first row is 1.00元.
        pull(true);
        assertEquals(10, rows.getCount());
        assertEquals("1.00元", text(0, R.id.tv_reward_money));
        // a failed load keeps the rows, tells why and ends the refresh
        signIn("9999", "");
        pull(true);
        assertEquals(10, rows.getCount());
        assertEquals("unknown user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensArticleDetail() {
        rows.getView(4, null, lv.getRefreshableView()).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(OriginalDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("5005", i.getStringExtra("tid"));
        // The click also logs an analytics event whose message starts with MINE_REWARD.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.startsWith("MINE_REWARD"));
    }
}
