package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.databinding.ExchangeAliPayBinding;
import com.briberix.future.databinding.ExchangeWeChatBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.AliPayCashData;
import com.briberix.future.model.WeChatCashData;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 and 17: cash-out to AliPay and to WeChat. The demo user has 35.00; the server flags 1元. */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {
    private static final String MOBILE = "13800138000";
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
        // Logged in before any screen opens, so the screen's requests carry this user's token.
        AccountManager.saveToken(api.tokenFor(MOBILE));
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    @Test
    public void aliPayCashesTheChosenOptionOutAndCloses() {
        Activity page = open(ExchangeAliPayActivity.class).get();
        GridView grid = page.findViewById(R.id.exchange_options_grid);
        // Six option cells; the server-flagged one, 1元, starts selected.
        assertEquals(6, grid.getChildCount());
        assertEquals("1元", selected(grid));
        // Cell 1 is 5元, so the successful cash-out takes 35.00 to 30.00 and closes the page.
        tap(grid, 1);
        assertEquals("5元", selected(grid));
        fill(page, "a@b.c", "张三");
        confirm(page).performClick();
        TestSupport.idle();
        assertTrue(page.isFinishing());
        assertEquals("30.00", api.balance(MOBILE));
    }

    @Test
    public void aliPayNeedsEnoughBalanceAnAccountAndAName() {
        Activity page = open(ExchangeAliPayActivity.class).get();
        GridView grid = page.findViewById(R.id.exchange_options_grid);
        // Fresh page with nothing filled: the button is disabled and asks for account and name.
        assertButton(page, false, "请填写完整的支付宝账号和姓名");
        // Cell 5 costs more than 35.00; the balance message wins even though the fields are still
        // empty.
        tap(grid, 5);
        assertButton(page, false, "余额不足");
        // Cell 3 is affordable, so the missing name becomes the reason again.
        tap(grid, 3);
        fill(page, "a@b.c", "");
        assertButton(page, false, "请填写完整的支付宝账号和姓名");
        fill(page, "a@b.c", "张三");
        assertButton(page, true, "确认提现");
        // performClick runs the listener even on a disabled button, so the toast shows the click
        // handler itself rejects an empty account, and nothing is spent.
        fill(page, "", "张三");
        confirm(page).performClick();
        assertEquals("请填写完整的支付宝账号和姓名", ShadowToast.getTextOfLatestToast());
        assertButton(page, false, "请填写完整的支付宝账号和姓名");
        assertEquals("35.00", api.balance(MOBILE));
    }

    @Test
    public void aCashOutTheServerRefusesKeepsThePageOpen() {
        Activity page = open(ExchangeAliPayActivity.class).get();
        tap(page.findViewById(R.id.exchange_options_grid), 3);
        fill(page, "a@b.c", "张三");
        // Spends 10 directly through the service, taking the balance to 25.00 after the page
        // opened with 35.00.
        ApiClient.getService().saveAliPayCash("10", "a@b.c", "张三").blockingFirst();
        // The page still submits cell 3; the server refuses with 余额不足, the toast shows it, the
        // page stays open and the balance stays at 25.00.
        confirm(page).performClick();
        TestSupport.idle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals("25.00", api.balance(MOBILE));
    }

    @Test
    public void weChatCashesOutToTheBoundAccount() {
        // Binding first lets the page show the bound name and enable the button.
        bindWeChat();
        Activity page = open(ExchangeWeChatActivity.class).get();
        ExchangeWeChatBinding binding = DataBindingUtil.findBinding(confirm(page));
        assertEquals("李四", ((TextView) page.findViewById(R.id.we_chat_name)).getText().toString());
        assertEquals("1元", selected(binding.exchangeOptionsGrid));
        // Cell 2 costs 10, hence 25.00 afterwards.
        tap(binding.exchangeOptionsGrid, 2);
        assertButton(page, true, "确认提现");
        confirm(page).performClick();
        TestSupport.idle();
        assertTrue(page.isFinishing());
        assertEquals("25.00", api.balance(MOBILE));
    }

    @Test
    public void weChatNeedsABoundAccountAndEnoughBalance() {
        Activity page = open(ExchangeWeChatActivity.class).get();
        GridView grid = page.findViewById(R.id.exchange_options_grid);
        // Without a bound account the button asks for binding; choosing cell 5 still switches it
        // to the balance message.
        assertButton(page, false, "请先绑定微信提现账号");
        tap(grid, 5);
        assertButton(page, false, "余额不足");
    }

    @Test
    public void withNoOptionFlaggedTheButtonWaitsForATap() {
        bindWeChat();
        // Fetches the real AliPay options, clears the flag on cell 0 and serves that copy back, so
        // the page opens with no option selected.
        AliPayCashData aliPay = ApiClient.getService().getAliPayCash().blockingFirst().getData();
        aliPay.cashOption.get(0).selected = 0;
        TestSupport.answer("cash/alipay-cash", new Gson().toJson(aliPay));
        Activity page = open(ExchangeAliPayActivity.class).get();
        fill(page, "a@b.c", "张三");
        // Filled fields alone don't enable the button while no option is chosen.
        assertFalse(confirm(page).isEnabled());
        tap(page.findViewById(R.id.exchange_options_grid), 1);
        assertButton(page, true, "确认提现");

        // Same for WeChat; because bindWeChat ran above, the tap alone is enough to enable it.
        WeChatCashData weChat = ApiClient.getService().getWeChatCash().blockingFirst().getData();
        weChat.cashOption.get(0).selected = 0;
        TestSupport.answer("cash/weixin-cash", new Gson().toJson(weChat));
        page = open(ExchangeWeChatActivity.class).get();
        assertFalse(confirm(page).isEnabled());
        tap(page.findViewById(R.id.exchange_options_grid), 1);
        assertEquals("5元", selected(page.findViewById(R.id.exchange_options_grid)));
        assertButton(page, true, "确认提现");
    }

    @Test
    public void afterAReloadTheOptionShownIsTheOneCashedOut() {
        bindWeChat();
        ActivityController<ExchangeWeChatActivity> controller = open(ExchangeWeChatActivity.class);
        tap(controller.get().findViewById(R.id.exchange_options_grid), 2);
        // The pause and resume bring the selection back to the server-flagged 1元, so the confirm
        // spends 1, not the 10 of the tapped cell, leaving 34.00.
        controller.pause().resume();
        TestSupport.idle();
        String shown = selected(controller.get().findViewById(R.id.exchange_options_grid));
        confirm(controller.get()).performClick();
        TestSupport.idle();
        assertEquals("1元", shown);
        assertEquals("34.00", api.balance(MOBILE));
    }

    /**
     * Sets the screen up, then advances the main looper by 10 ms so posts due in that time run
     * before the test reads the views.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return controller;
    }

    /**
     * Binds a WeChat account for the demo user directly through the service; the page then shows
     * username as the account name.
     */
    private static void bindWeChat() {
        Map<String, String> fields = new HashMap<>();
        fields.put("openid", "wx-openid-1");
        fields.put("nickname", "微信昵称");
        fields.put("username", "李四");
        fields.put("mobile", "13900139000");
        ApiClient.getService().bindWeChat(fields).blockingFirst();
    }

    /**
     * Clicks the option cell and idles so the page has applied the choice before the next check.
     */
    private static void tap(GridView grid, int position) {
        grid.getChildAt(position).performClick();
        TestSupport.idle();
    }

    /** The text of the one option cell shown in the selected colour. */
    private static String selected(GridView grid) {
        // The choice is read from colour: a cell counts as chosen when its text colour is
        // colorPrimary. All matches are joined, so no match gives "" and two matches would give
        // both texts.
        int chosen = grid.getResources().getColor(R.color.colorPrimary);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            if (cell.getCurrentTextColor() == chosen) {
                texts.append(cell.getText());
            }
        }
        return texts.toString();
    }

    /** Types the AliPay account and name, and presses Enter in the name field. */
    private static void fill(Activity page, String account, String name) {
        // Reaches the AliPay binding through the confirm button, so this only works on the AliPay
        // layout.
        ExchangeAliPayBinding binding = DataBindingUtil.findBinding(confirm(page));
        binding.accountEdit.setText(account);
        binding.usernameEdit.setText(name);
        binding.usernameEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static Button confirm(Activity page) {
        return page.findViewById(R.id.confirm);
    }

    private static void assertButton(Activity page, boolean enabled, String text) {
        assertEquals(text, confirm(page).getText().toString());
        assertEquals(enabled, confirm(page).isEnabled());
    }
}
