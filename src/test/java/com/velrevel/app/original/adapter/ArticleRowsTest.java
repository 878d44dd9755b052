package com.velrevel.app.original.adapter;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.ShareActivity;
import com.velrevel.app.TestSupport;
import com.velrevel.app.base.BaseActivity;
import com.velrevel.app.group.TopicGroupApi;
import com.velrevel.app.news.NewsApi;
import com.velrevel.app.original.TagsListActivity;
import com.velrevel.app.original.model.ArticleDetail;
import com.velrevel.app.original.model.ArticleList;
import com.velrevel.app.personalcenter.UserHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import platform.http.handler.ObjectHandler;
import standin.ApiStandIn;
import standin.SignInActivity;

import static com.velrevel.app.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleRowsTest {
    private final ApiStandIn api = TestSupport.startApi();
    private BaseActivity activity;
    private ListView list;
    private OriginalMainAdapter adapter;
    private ArticleList data;

    @Before
    public void setUp() throws Exception {
        TestSupport.signIn("1001", "t1001");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        adapter = new OriginalMainAdapter(activity);
        data = load(null);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    // Channel 1 from the news API, or group 101 (which carries the user's praise flag).
    private ArticleList load(String group) throws Exception {
        // The callback stores the result here and the lambda passed to waitFor reads it; a lambda
        // can only capture a local that is not reassigned, so a holder is needed.
        AtomicReference<ArticleList> got = new AtomicReference<>();
        ObjectHandler<ArticleList> h = new ObjectHandler<ArticleList>() {
            @Override
            public void success(ArticleList d) {
                got.set(d);
            }
        };
        if (group == null) NewsApi.loadNewsArticles(1, 0, 10, 1, h); else TopicGroupApi.getArticleList(group, h);
        // The request completes through main-looper callbacks, which waitFor drives.
        waitFor(() -> got.get() != null);
        return got.get();
    }

    private View row(int i, View convert) {
        return adapter.getView(i, convert, list);
    }

    private static String text(View row, int id) {
        // An id of 0 means the row is itself the TextView, as the tag children of ll_tags are.
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static int res(View row, int id) {
        ImageView v = row.findViewById(id);
        // Returns 0 when no drawable is set, otherwise the resource id Robolectric recorded when
        // the drawable was created.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private Intent next() {
        // Each call removes the intent it returns from Robolectric's queue and returns null once
        // none are left, so tests can check that nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowBindsEveryFieldAndHighlightsKeywords() {
        // Only the first article gets divider text, so row 0 shows a divider and row 1 must hide
        // it again.
        data.articles.get(0).dividerText = "Today";
        // The keywords are added before binding, so the title is highlighted when row 0 is built.
        adapter.addKeywords(data.words);
        adapter.setItems(data.articles);
        View r = row(0, null);
        assertEquals("Android 入门指南", text(r, R.id.original_list_title));
        Spanned title = (Spanned) ((TextView) r.findViewById(R.id.original_list_title)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, title.getSpanStart(spans[0]));
        // The one span covers characters 0 to 7 of "Android 入门指南", which is the keyword "Android".
        assertEquals(7, title.getSpanEnd(spans[0]));
        assertEquals("从零开始写第一个 Android 应用", text(r, R.id.original_list_brief_introduction));
        assertEquals("Alice", text(r, R.id.original_list_author_name));
        // Joins the four counters so that read 320, share 12, comment 4 and praise 8 are checked
        // at once.
        assertEquals("320 12 4 8", text(r, R.id.original_list_read_num) + " " + text(r, R.id.original_list_share_num)
                + " " + text(r, R.id.original_list_comment_num) + " " + text(r, R.id.original_list_praise_num));
        // The expected text comes from the adapter's own formatDate, so this check does not depend
        // on the time zone.
        assertEquals(adapter.formatDate(1700090000), text(r, R.id.original_list_time));
        // GregorianCalendar months start at 0, so month 2 is March; dividing the milliseconds by
        // 1000 gives the seconds formatDate takes, printed as "3月5日".
        assertEquals("3月5日", adapter.formatDate(new GregorianCalendar(2024, 2, 5).getTimeInMillis() / 1000));
        assertEquals("Android", text(((LinearLayout) r.findViewById(R.id.ll_tags)).getChildAt(0), 0));
        // The one voice clip shows its length as 95 followed by a double quote, and the second
        // voice slot is hidden.
        assertEquals("95\"", text(r, R.id.voice_0));
        assertEquals(View.GONE, shown(r, R.id.voice_1));
        assertEquals(R.drawable.icon_top1, res(r, R.id.iv_original_list_top));
        assertEquals(R.drawable.original_detail_bottom_praise, res(r, R.id.original_list_praise_icon));
        assertEquals("Today", text(r, R.id.tv_original_list_top_divider));
        assertEquals(View.GONE, shown(r, R.id.original_list_forward_layout));
        // Recycled for rows without voices, top, divider; then a forwarded row.
        row(1, r);
        assertEquals(View.GONE, shown(r, R.id.ll_voices));
        assertEquals(0, res(r, R.id.iv_original_list_top));
        assertEquals(View.GONE, shown(r, R.id.rl_original_list_top_divider));
        assertEquals("Java", text(((LinearLayout) r.findViewById(R.id.ll_tags)).getChildAt(0), 0));
        // Row 2 is a forwarded article, so the forward block is shown with the forwarder's name.
        row(2, r);
        assertEquals(View.VISIBLE, shown(r, R.id.original_list_forward_layout));
        assertEquals("Bob", text(r, R.id.original_list_forward_name));
    }

    private ArticleDetail.ArticlePraise onServer() throws Exception {
        return load("101").articles.get(0).praise;
    }

    private void praise(String expected) throws Exception {
        // Clicks the first laid-out row and waits until its praise count reads the expected value.
        list.getChildAt(0).findViewById(R.id.ll_original_list_praise_icon).performClick();
        waitFor(() -> expected.equals(text(list.getChildAt(0), R.id.original_list_praise_num)));
    }

    @Test
    public void praiseTogglesAndReachesTheApiOnlyWhenSignedIn() throws Exception {
        list.setAdapter(adapter);
        adapter.setItems(data.articles);
        // Rows are laid out only once the main looper runs.
        waitFor(() -> list.getChildCount() > 0);
        // Empty uid and token act as signed out: the click must leave the count at 8 and the icon
        // unchanged, and open the sign-in screen instead.
        TestSupport.signIn("", "");
        list.getChildAt(0).findViewById(R.id.ll_original_list_praise_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", text(list.getChildAt(0), R.id.original_list_praise_num));
        assertEquals(SignInActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(R.drawable.original_detail_bottom_praise, res(list.getChildAt(0), R.id.original_list_praise_icon));
        TestSupport.signIn("1001", "t1001");
        praise("9");
        assertEquals(R.drawable.original_detail_bottom_praised, res(list.getChildAt(0), R.id.original_list_praise_icon));
        waitFor(() -> onServer().flagged);
        assertEquals(9, onServer().count);
        praise("8");
        waitFor(() -> !onServer().flagged);
        assertEquals(8, onServer().count);
        assertNull(next());
    }

    @Test
    public void clicksOpenShareUserHomeAndTagList() {
        AtomicReference<String> link = new AtomicReference<>();
        adapter.setShareListener((i, url, o) -> link.set(url));
        adapter.setItems(data.articles);
        View r = row(0, null);
        r.findViewById(R.id.ll_original_list_share_icon).performClick();
        // The share listener gets the article's link as its url argument.
        assertEquals("http://localhost/a/5001", link.get());
        Intent i = next();
        assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
        // A missing extra would join in as "null", so the trailing "|" means the title extra is
        // expected to be empty.
        assertEquals("5001|Android 入门指南|http://localhost/a/5001|http://localhost/img/5001_t.jpg|",
                i.getStringExtra("tid") + "|" + i.getStringExtra("text") + "|" + i.getStringExtra("url") + "|"
                        + i.getStringExtra("image_url") + "|" + i.getStringExtra("title"));
        r.findViewById(R.id.original_list_author_icon).performClick();
        i = next();
        assertEquals(UserHomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1001", i.getStringExtra("uid"));
        // With clicks disabled, tapping the author name starts nothing.
        adapter.setClickEnabled(false);
        r.findViewById(R.id.original_list_author_name).performClick();
        assertNull(next());
        adapter.setClickEnabled(true);
        // The row was bound before this change, so this checks that the click reads the article's
        // current authorId and starts nothing when it is empty.
        data.articles.get(0).authorId = "";
        r.findViewById(R.id.original_list_author_name).performClick();
        assertNull(next());
        ((LinearLayout) r.findViewById(R.id.ll_tags)).getChildAt(0).performClick();
        i = next();
        assertEquals(TagsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Android", i.getStringExtra("tag"));
    }

    @Test
    public void weMoneyRowBinds() {
        WeMoneyAdapter a = new WeMoneyAdapter(activity);
        a.setItems(data.articles);
        // WeMoneyAdapter shows the same four articles as rows of its own layout.
        assertEquals(4, a.getCount());
        View r = a.getView(0, null, list);
        assertEquals("Android 入门指南|从零开始写第一个 Android 应用|Alice|320|" + a.formatDate(1700090000),
                text(r, R.id.tv_wemoney_tite) + "|" + text(r, R.id.tv_wemoney_des) + "|" + text(r, R.id.tv_wemoney_name)
                        + "|" + text(r, R.id.tv_wemoney_yuedu) + "|" + text(r, R.id.tv_wemoney_time));
        // The author has no avatar loaded in the test, so the default user picture is expected.
        assertEquals(R.drawable.user_default, res(r, R.id.iv_wemoney_head));
        a.getView(1, r, list);
        // Recycling row 0's view for row 1 must replace the title and leave the photo showing the
        // image_bg placeholder.
        assertEquals("Java streams in practice", text(r, R.id.tv_wemoney_tite));
        assertEquals(R.drawable.image_bg, res(r, R.id.iv_wemoney_photo));
    }
}
