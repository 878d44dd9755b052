/*
 * Tests PhotoListAdapter bound to a RecyclerView with a four-column grid on a Robolectric
 * activity, over three empty files in a temporary folder. show sets up the adapter in single or
 * multi mode with one PhotoItem per path and both click listeners writing to clicked. It then
 * idles the main looper so cells are bound before cell reads them. Position 0 is the capture cell
 * and path i sits at position i + 1.
 */
package platform.photo.a;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.velrevel.app.base.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platform.photo.R;
import platform.photo.b.PhotoItem;
import platform.photo.widget.CaptureItemView;
import platform.photo.widget.PhotoItemView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoListAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> paths = new ArrayList<>();
    private RecyclerView rv;
    private final List<Object> clicked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (String n : new String[]{"a.png", "b.png", "c.png"}) {
            File f = tmp.newFile(n);
            // The files stay empty, because the tests compare only their paths.
            new FileOutputStream(f).close();
            paths.add(f.getPath());
        }
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 4));
        a.setContentView(rv);
    }

    private PhotoListAdapter show(boolean single) {
        PhotoListAdapter ad = new PhotoListAdapter(rv.getContext());
        ad.setPicasso(Picasso.with(rv.getContext()));
        ad.setSingle(single);
        List<PhotoItem> items = new ArrayList<>();
        for (String p : paths) items.add(PhotoItem.of(p));
        ad.setItems(items);
        ad.setItemClickListener(clicked::add);
        ad.setOnItemClickListener(clicked::add);
        rv.setAdapter(ad);
        // Without this idle no holders are bound, and findViewHolderForAdapterPosition in cell
        // would give null.
        shadowOf(getMainLooper()).idle();
        return ad;
    }

    private View cell(int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void captureFirstThenPhotosCheckedBySelectedPaths() {
        PhotoListAdapter ad = show(false);
        assertTrue(cell(0) instanceof CaptureItemView);
        for (int i = 0; i < 3; i++) assertEquals(paths.get(i), ((PhotoItemView) cell(i + 1)).get().path);
        // Selecting c, an unknown path and a gives the selected items [c, a]: the unknown path is
        // dropped and the given order is kept, so cells 1 (a) and 3 (c) are checked and cell 2 (b)
        // is not.
        ad.setSelectedPaths(Arrays.asList(paths.get(2), "/nope", paths.get(0)));
        shadowOf(getMainLooper()).idle();
        List<String> sel = new ArrayList<>();
        for (PhotoItem p : ad.getSelectedItems()) sel.add(p.path);
        assertEquals(Arrays.asList(paths.get(2), paths.get(0)), sel);
        assertTrue(((PhotoItemView) cell(1)).getIsChecked());
        assertFalse(((PhotoItemView) cell(2)).getIsChecked());
        assertTrue(((PhotoItemView) cell(3)).getIsChecked());
        View check = cell(2).findViewById(R.id.iv_checked);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        // A click on the check mark reports the whole cell view to the listener, not the check
        // view itself.
        assertEquals(Arrays.asList(cell(2)), clicked);
    }

    @Test
    public void singleModeHidesChecksAndItemClickReachesListener() {
        show(true);
        assertEquals(View.GONE, cell(1).findViewById(R.id.iv_checked).getVisibility());
        cell(3).performClick();
        cell(0).performClick();
        // In single mode a photo cell and the capture cell both reach the listeners, in click
        // order.
        assertEquals(Arrays.asList(cell(3), cell(0)), clicked);
    }
}
