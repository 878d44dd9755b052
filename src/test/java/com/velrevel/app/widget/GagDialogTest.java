/*
 * Checks under Robolectric that a GagDialog on a set-up BaseActivity shows the texts given to
 * setMessage and setQq in tv_message and tv_qq once initShow and show have run, and that clicking
 * tv_know closes it.
 */
package com.velrevel.app.widget;

import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GagDialogTest {
    @Test
    public void showsTextsAndClosesOnKnow() {
        GagDialog d = new GagDialog(Robolectric.buildActivity(BaseActivity.class).setup().get(), R.style.DialogTheme);
        d.setMessage("您已被禁言");
        d.setQq("10001");
        d.initShow();
        d.show();
        assertEquals("您已被禁言", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("10001", ((TextView) d.findViewById(R.id.tv_qq)).getText().toString());
        // performClick runs tv_know's click listener, which has to dismiss the dialog for
        // isShowing to turn false.
        d.findViewById(R.id.tv_know).performClick();
        assertFalse(d.isShowing());
    }
}
