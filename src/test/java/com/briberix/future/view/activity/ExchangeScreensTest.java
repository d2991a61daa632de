/*
 * Tests the exchange screen for one logged-in user. Its first tab lists cash menus, a banner row
 * at position 0 and one row per cash-out screen; its second tab pages through the user's cash-out
 * history. cashOutTwelve makes twelve AliPay cash-outs through the service before the screen
 * opens. The row helper scrolls a list to a position and returns the data binding of that row's
 * view.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.databinding.ExchangeHistoryBinding;
import com.briberix.future.databinding.ExchangeMenuBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 15: the exchange screen, its cash menus tab and its paged cash-out history tab. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreensTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
        AccountManager.saveToken(api.tokenFor("13800138000"));
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    @Test
    public void menusOpenTheirCashOutAndTheHistoryIsPaged() {
        // Twelve records against a first page of ten: the second page must add exactly two.
        cashOutTwelve();
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView menus = exchange.findViewById(R.id.exchange_xrv);
        // Three rows: the banner at 0, then the menus, with AliPay at 1.
        assertEquals(3, menus.getAdapter().getItemCount());
        assertEquals("支付宝提现", ((ExchangeMenuBinding) row(menus, 1)).name.getText().toString());
        menus.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ExchangeAliPayActivity.class.getName(),
                TestSupport.nextStartedActivity().getComponent().getClassName());

        ((ViewPager) exchange.findViewById(R.id.exchange_viewpager)).setCurrentItem(1);
        TestSupport.idle();
        RecyclerView history = exchange.findViewById(R.id.exchange_history_xrv);
        // First page of ten, newest first, so row 0 is cash-out 12, which was 1.00.
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("提现1.00元", ((ExchangeHistoryBinding) row(history, 0)).content.getText().toString());
        // Scrolling to the last row of the first page loads the next page; row 11 is cash-out 1,
        // which was 5.00.
        history.scrollToPosition(9);
        TestSupport.idle();
        assertEquals(12, history.getAdapter().getItemCount());
        assertEquals("提现5.00元", ((ExchangeHistoryBinding) row(history, 11)).content.getText().toString());
    }

    @Test
    public void aBannerTapOpensItsWebPage() {
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        TestSupport.idle();
        // Row 0 holds the banner; its first child is the pager, and tapping the pager's first page
        // opens the cash help page in the web screen.
        ViewGroup pager = (ViewGroup) ((ViewGroup) row(exchange.findViewById(R.id.exchange_xrv), 0).getRoot()).getChildAt(0);
        pager.getChildAt(0).performClick();
        assertEquals(api.origin() + "/web/cash-help", TestSupport.nextStartedActivity().getStringExtra("url_string"));
    }

    @Test
    public void anOpenHistoryPagesAgainWhenAResumeReloadsItsFirstPage() {
        cashOutTwelve();
        ActivityController<ExchangeActivity> controller = Robolectric.buildActivity(ExchangeActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.exchange_viewpager)).setCurrentItem(1);
        TestSupport.idle();
        RecyclerView history = controller.get().findViewById(R.id.exchange_history_xrv);
        history.scrollToPosition(9);
        TestSupport.idle();
        assertEquals(12, history.getAdapter().getItemCount());
        // The resume reloads the first page; scrolling down again must end at twelve rows, with
        // the second page neither doubled nor lost.
        controller.pause().resume();
        TestSupport.idle();
        history.scrollToPosition(0);
        TestSupport.idle();
        history.scrollToPosition(9);
        TestSupport.idle();
        assertEquals(12, history.getAdapter().getItemCount());
    }

    private void cashOutTwelve() {
        api.giveMoney("13800138000", "20");
        for (int i = 1; i <= 12; i++) {
            // Odd i cashes out 5 and even i cashes out 1, so cash-out 12 is 1 and cash-out 1 is 5.
            ApiClient.getService().saveAliPayCash(i % 2 == 0 ? "1" : "5", "a@b.c", "张三").blockingFirst();
        }
    }

    /**
     * Scrolls first because a RecyclerView only has holders for rows it has laid out.
     */
    private static ViewDataBinding row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestSupport.idle();
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
