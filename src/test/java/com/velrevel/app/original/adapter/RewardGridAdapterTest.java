/*
 * Checks that RewardGridAdapter shows at most 20 of 25 reward users, and that rebinding a recycled
 * cell puts the default avatar back into its photo view.
 */
package com.velrevel.app.original.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.velrevel.app.R;
import com.velrevel.app.base.BaseActivity;
import com.velrevel.app.original.model.RewardUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardGridAdapterTest {
    @Test
    public void showsAtMostTwentyWithDefaultAvatar() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ArrayList<RewardUser> users = new ArrayList<>();
        // Twenty-five blank users, more than the 20 the grid may show, so the count must come out
        // as 20.
        for (int i = 0; i < 25; i++) users.add(new RewardUser());
        RewardGridAdapter adapter = new RewardGridAdapter(a);
        adapter.setList(users);
        GridView gv = new GridView(a);
        gv.setAdapter(adapter);
        assertEquals(20, gv.getCount());
        View row = adapter.getView(0, null, gv);
        ImageView photo = row.findViewById(R.id.ri_photo);
        // The photo is given another drawable first, so the check below only passes if getView
        // resets it when the cell is reused.
        photo.setImageResource(R.drawable.image_bg);
        adapter.getView(1, row, gv);
        assertEquals(R.drawable.user_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
