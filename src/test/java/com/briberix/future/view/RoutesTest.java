/*
 * Navigates each path in the route map through ARouter from the application context. It checks
 * that each one starts the mapped activity with the path copied into the pathName extra. The
 * LinkedHashMap keeps insertion order, and each navigation's intent is taken with
 * nextStartedActivity before the next route is tried, so a route that starts nothing or the wrong
 * screen fails at its own entry. A token is saved first, so every route is opened as a logged-in
 * user.
 */
package com.briberix.future.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.CategoryTabEditActivity;
import com.briberix.future.view.activity.ExchangeActivity;
import com.briberix.future.view.activity.ExchangeAliPayActivity;
import com.briberix.future.view.activity.ExchangeWeChatActivity;
import com.briberix.future.view.activity.FavoriteActivity;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.ManageWeChatPayActivity;
import com.briberix.future.view.activity.RegisterActivity;
import com.briberix.future.view.activity.SearchActivity;
import com.briberix.future.view.activity.SearchResultActivity;
import com.briberix.future.view.activity.SeenActivity;
import com.briberix.future.view.activity.SettingActivity;
import com.briberix.future.view.activity.WebActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every route of the ARouter tables opens its screen, with the path handed on for the page's popups. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @After
    public void tearDown() {
        TestSupport.done();
    }

    @Test
    public void everyRouteOpensItsActivity() {
        // The token is saved before any navigation, so routes that check for a login see one.
        AccountManager.saveToken(TestSupport.api().tokenFor("13800138000"));
        Map<String, Class<?>> routes = new LinkedHashMap<>();
        routes.put("/browse/article", ArticleMainActivity.class);
        routes.put("/browse/channelmanage", CategoryTabEditActivity.class);
        routes.put("/browse/index", MainActivity.class);
        routes.put("/browse/search", SearchActivity.class);
        routes.put("/browse/search_end_point", SearchResultActivity.class);
        routes.put("/browse/web", WebActivity.class);
        routes.put("/cash/alipay", ExchangeAliPayActivity.class);
        routes.put("/cash/manage_wechat_pay", ManageWeChatPayActivity.class);
        routes.put("/cash/wechat", ExchangeWeChatActivity.class);
        routes.put("/user/exchange", ExchangeActivity.class);
        routes.put("/user/favorite", FavoriteActivity.class);
        routes.put("/user/login", LoginActivity.class);
        routes.put("/user/phone_register", RegisterActivity.class);
        routes.put("/user/seen", SeenActivity.class);
        routes.put("/user/setting", SettingActivity.class);
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            // Navigation is started from the application context, not from an activity, and the
            // started intent is read from TestSupport.
            ARouter.getInstance().build(route.getKey()).navigation(RuntimeEnvironment.getApplication());
            Intent started = TestSupport.nextStartedActivity();
            // The route is the assert message, so a failure names the path that opened the wrong
            // screen.
            assertEquals(route.getKey(), route.getValue().getName(), started.getComponent().getClassName());
            assertEquals(route.getKey(), started.getStringExtra("pathName"));
        }
    }
}
