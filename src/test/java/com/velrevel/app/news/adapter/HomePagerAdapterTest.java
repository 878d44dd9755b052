package com.velrevel.app.news.adapter;

import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.TestSupport;
import com.velrevel.app.base.BaseActivity;
import com.velrevel.app.data.PraiseEvent;
import com.velrevel.app.news.NewsApi;
import com.velrevel.app.news.model.CategoryListResponse;
import com.velrevel.app.original.model.ArticleDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import platform.http.handler.ObjectHandler;
import standin.ApiStandIn;

import static com.velrevel.app.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomePagerAdapterTest {
    private final ApiStandIn api = TestSupport.startApi();

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void pagerShowsOnePagePerSubChannelListingItsArticles() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The adapter works through a FragmentManager, which attaches fragments to a container by
        // its view id, so the pager needs one.
        pager.setId(7);
        activity.setContentView(pager);
        final HomePagerAdapter adapter = new HomePagerAdapter(activity.getSupportFragmentManager());
        final List<Pair<String, Integer>> channels = new ArrayList<>();
        // The adapter gets its channels only after the categories arrive, as (name, id) pairs in
        // the order the response lists them.
        NewsApi.loadCategories(new ObjectHandler<CategoryListResponse>() {
            @Override
            public void success(CategoryListResponse data) {
                for (CategoryListResponse.Category c : data.list) channels.add(new Pair<>(c.name, c.id));
                adapter.setSubChannels(channels);
                pager.setAdapter(adapter);
            }
        });
        // A ViewPager builds only the current page and its neighbour, so at page 0 it has two
        // children and no fragment for page 2. The wait also needs page 1's list to hold 2
        // articles and page 0 to have laid out rows.
        waitFor(() -> pager.getChildCount() == 2 && list(adapter, 1).getCount() == 2 && list(adapter, 0).getChildCount() > 0);
        assertEquals(3, adapter.getCount());
        assertEquals("推荐", adapter.getPageTitle(0));
        assertEquals("生活", adapter.getPageTitle(2));
        assertNull(adapter.findFragment(2));
        // The fragment for page 1 carries its channel id, 2, in the "news_sub_id" argument.
        assertEquals(2, adapter.findFragment(1).getArguments().getInt("news_sub_id"));
        ListView page = list(adapter, 0);
        assertEquals(4, page.getCount());
        assertEquals("5001", ((ArticleDetail) page.getItemAtPosition(0)).tid);
        TextView share = page.getChildAt(0).findViewById(R.id.original_list_share_num);
        assertEquals("12", share.getText().toString());
        // The event for article 5001 should raise the first row's share count from 12 to 13; the
        // row is looked up again inside the wait so that the new text is read.
        EventBus.getDefault().post(new PraiseEvent("5001"));
        waitFor(() -> "13".equals(((TextView) page.getChildAt(0).findViewById(R.id.original_list_share_num)).getText().toString()));
    }

    private static ListView list(HomePagerAdapter adapter, int i) {
        // This assumes each fragment's root view is the ListView itself.
        return (ListView) adapter.findFragment(i).getView();
    }
}
