/*
 * Drives RewardDialog through a preset amount, a custom amount, the choice of payment mode, and
 * the filter on the amount field. setUp builds the dialog with six preset amounts, a default
 * position of 1, article 5004, shows it and idles the looper before finding the field. The standin
 * Billing records the last channel, amount and article and lets a test choose whether payment
 * succeeds. tearDown resets Billing and the WeChat switch because both are static state that
 * outlives a test.
 */
package com.velrevel.app.original.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velrevel.app.R;
import com.velrevel.app.base.BaseActivity;
import com.velrevel.app.common.manager.SplashAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.Billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    private RewardDialog d;
    private EditText et;

    @Before
    public void setUp() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        d = new RewardDialog(a, R.style.DialogTheme);
        d.setList(new ArrayList<>(Arrays.asList(2, 5, 10, 20, 50, 100)));
        // Position 1 in the list is 5, so the confirm button starts as "确认打赏5.00元".
        d.setDefaultFeePosition(1);
        d.setTid("5004");
        d.setActivty(a);
        d.initShow();
        d.show();
        // Idling runs the work the dialog posted while showing, so its views are ready to find.
        shadowOf(getMainLooper()).idle();
        et = d.findViewById(R.id.et_custom);
    }

    @After
    public void tearDown() {
        SplashAdManager.getInstance().setWechatPayEnabled(true);
        Billing.setPaid(false);
    }

    private void click(int id) {
        d.findViewById(id).performClick();
        // Clicks can post work to the main looper; idling runs it before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private int shown(int id) {
        return d.findViewById(id).getVisibility();
    }

    @Test
    public void presetRewardGoesToAlipayUnpaid() {
        TextView confirm = d.findViewById(R.id.tv_confirm);
        assertEquals("确认打赏5.00元", confirm.getText().toString());
        GridView gv = d.findViewById(R.id.gv_fee);
        // Position 2 is 10, so the label becomes 10.00 and that cell is drawn with white text as
        // the selected one.
        gv.performItemClick(gv.getChildAt(2), 2, 2);
        assertEquals("确认打赏10.00元", confirm.getText().toString());
        TextView cell = gv.getAdapter().getView(2, null, gv).findViewById(R.id.tv_money);
        assertEquals("10", cell.getText().toString());
        assertEquals(Color.WHITE, cell.getCurrentTextColor());
        // Confirming swaps the amount panel for the payment-mode panel, with WeChat shown while it
        // is enabled.
        click(R.id.tv_confirm);
        assertEquals(View.GONE, shown(R.id.ll_choose_money));
        assertEquals(View.VISIBLE, shown(R.id.ll_reward_pay_mode));
        assertEquals(View.VISIBLE, shown(R.id.rl_wechat));
        click(R.id.rl_alpay);
        assertEquals("支付未完成", getTextOfLatestToast());
        // Billing is not set to paid, so Alipay reports the payment unfinished; the amount is
        // recorded as "10.0" together with article 5004.
        assertEquals(Arrays.asList("alipay", "10.0", "5004"), Arrays.asList(Billing.lastChannel, Billing.lastAmount, Billing.lastTid));
        // By this point the dialog has logged two analytics events under the MobclickAgent tag.
        assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
        click(R.id.fl_close);
        assertFalse(d.isShowing());
    }

    @Test
    public void customAmountChecksMinimumAndHidesWechatWhenOff() {
        click(R.id.ll_input);
        assertTrue(et.hasFocus());
        // With the custom field focused but empty, confirm does nothing: no toast and no payment
        // panel.
        click(R.id.tv_confirm);
        assertNull(getTextOfLatestToast());
        assertEquals(View.GONE, shown(R.id.ll_reward_pay_mode));
        // 0.5 is below the 1.00 minimum, so confirm shows a toast and stays on the amount panel.
        et.setText("0.5");
        click(R.id.tv_confirm);
        assertEquals("最低打赏1.00元", getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(R.id.ll_choose_money));
        // The label follows the typed amount as it changes, formatted with two decimals.
        et.setText("12.5");
        assertEquals("确认打赏12.50元", ((TextView) d.findViewById(R.id.tv_confirm)).getText().toString());
        // With WeChat pay switched off, the payment panel must hide the WeChat option.
        SplashAdManager.getInstance().setWechatPayEnabled(false);
        click(R.id.tv_confirm);
        assertEquals(View.VISIBLE, shown(R.id.ll_reward_pay_mode));
        assertEquals(View.GONE, shown(R.id.rl_wechat));
        Billing.setPaid(true);
        click(R.id.rl_alpay);
        assertEquals("打赏成功", getTextOfLatestToast());
        assertEquals("12.5", Billing.lastAmount);
    }

    /**
     * Inserting through the Editable runs the field's input filters, so the returned text shows
     * whether the typed character was kept.
     */
    private String type(String text, int at, String typed) {
        et.setText(text);
        et.setSelection(at);
        et.getText().insert(at, typed);
        return et.getText().toString();
    }

    @Test
    public void amountFilterKeepsTwoDecimals() {
        // A lone "." typed in becomes "0."; deleting the 0 directly leaves ".", which the dialog
        // reads as 0.0.
        et.setText(".");
        assertEquals("0.", et.getText().toString());
        et.getText().delete(0, 1);
        assertEquals(".", et.getText().toString());
        assertEquals(0.0, d.getRewardMoney(), 0);
        // "4" after "1.23" would make three decimals and is dropped; "5" before it is kept, giving
        // "51.23".
        assertEquals("1.23", type("1.23", 4, "4"));
        assertEquals("51.23", type("1.23", 0, "5"));
        // "." at index 1 of "1234" would give "1.234", three decimals, so it is dropped; at index
        // 3 it gives "123.4", which is kept.
        assertEquals("1234", type("1234", 1, "."));
        assertEquals("123.4", type("1234", 3, "."));
    }
}
