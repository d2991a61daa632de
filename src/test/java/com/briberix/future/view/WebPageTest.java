package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.activity.WebActivity;
import com.briberix.future.view.widget.JsBridge;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 18: the web page, its network-error layer, the page's messages (JsBridge) and the reload after login. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private ApiStandIn api;
    private WebActivity page;
    private WebView web;
    private String url;

    @Before
    public void setUp() {
        api = TestSupport.api();
        // tab=2 must survive both the common-parameter rewrite and the reload after login.
        url = api.origin() + "/web/task?tab=2";
        page = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("title", "任务").putExtra("url_string", url)).setup().get();
        // The web view sits at index 1 of the refresh layout, the same slot StartTest checks.
        web = (WebView) ((SwipeRefreshLayout) page.findViewById(R.id.refresh_layout)).getChildAt(1);
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    /** The page sends a message; returns the component or "action data" of the screen that opened. */
    private static String started(int type, String message) {
        new JsBridge().postMessage(type, message);
        Intent intent = TestSupport.nextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void thePageOpensWithTheCommonParamsAndHandsNativeMessagesOn() {
        assertEquals("任务", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // The URL actually loaded keeps the page's own tab=2 and gains device_type=android.
        HttpUrl loaded = HttpUrl.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("2 android", loaded.queryParameter("tab") + " " + loaded.queryParameter("device_type"));
        // Type 10003 copies its text to the clipboard.
        new JsBridge().postMessage(10003, "复制的文字");
        TestSupport.idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制的文字", clipboard.getText().toString());
        // Type 10001 copies the account to the clipboard and opens the chat app's launcher; 10013
        // opens the same launcher with no text.
        assertEquals("com.tencent.mm.ui.LauncherUI", started(10001, "wx-account"));
        assertEquals("wx-account", clipboard.getText().toString());
        assertEquals("com.tencent.mm.ui.LauncherUI", started(10013, ""));
        // Type 10002 puts its key into the opened URL as an encoded k parameter, so "&k=KEY1"
        // shows up as %26k%3DKEY1.
        assertTrue(started(10002, "KEY1").endsWith("%26k%3DKEY1"));
        // Type 10004 opens a chat URI with the number as uin.
        assertEquals("android.intent.action.VIEW mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1", started(10004, "12345"));
        new JsBridge().postMessage(10012, "邀请你");
        Intent sms = TestSupport.nextStartedActivity();
        // Type 10012 opens a SENDTO intent whose sms_body is the message.
        assertEquals(Intent.ACTION_SENDTO + " 邀请你", sms.getAction() + " " + sms.getStringExtra("sms_body"));
        // An unknown type opens nothing.
        new JsBridge().postMessage(99999, "unknown");
        TestSupport.idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void messagesShareRouteToAnArticleAndAskForLogin() {
        // Clears any share left by an earlier test, so getLastShare returns this one.
        ShareAction.reset();
        // A share message with type 2 and show 4 goes to WEIXIN; the share report records type=1,
        // to=103, show=4, the shared url and an empty userId.
        new JsBridge().postMessage(103, "{\"type\":2,\"show\":4,\"url\":\"" + url + "\",\"title\":\"邀请\",\"desc\":\"d\"}");
        TestSupport.idle();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        assertEquals(url, ShareAction.getLastShare().getWeb().getUrl());
        assertEquals("{type=1, to=103, show=4, copy=0, url=" + url + ", status=1, userId=}", api.shareReports().get(0).toString());

        // Type 10010 routes by toCode: /browse/article opens ArticleMainActivity with a
        // BaseArticle whose id is toData.
        new JsBridge().postMessage(10010, "{\"toCode\":\"/browse/article\",\"toData\":\"1005\"}");
        Intent article = TestSupport.nextStartedActivity();
        assertEquals(ArticleMainActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", ((BaseArticle) article.getParcelableExtra("article_data")).id);
        assertEquals(LoginActivity.class.getName(), started(10007, ""));
    }

    @Test
    public void aMessageRoutingToAMissingArticleOpensNothingAndRaisesNoError() {
        List<Throwable> errors = new ArrayList<>();
        // Errors reaching the global handler are collected, so a failed lookup of article 9999
        // would show up here.
        RxJavaPlugins.setErrorHandler(errors::add);
        new JsBridge().postMessage(10010, "{\"toCode\":\"/browse/article\",\"toData\":\"9999\"}");
        TestSupport.idle();
        assertEquals("[]", errors.toString());
        // An article the server lacks opens nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aFailedPageShowsTheErrorLayerAndReloadsOnlyOnline() {
        String failing = api.origin() + "/web/task?tab=3";
        // onPageStarted comes first, so the failing URL is the one the retry loads; the last
        // assertion expects it rather than the tab=2 URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, failing, null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", failing);
        View error = page.findViewById(R.id.network_exception_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the retry keeps the error layer visible and shows the network
        // exception toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.web_neterror_btn).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());

        // Back online, the retry hides the layer, shows the web view and loads the failing URL
        // again.
        shadowOf(cm).setActiveNetworkInfo(network);
        page.findViewById(R.id.web_neterror_btn).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(failing, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aQqLinkOpensTheChatWithItsNumber() {
        // The Site parameter is optional: both forms map to the same chat URI and keep the uin.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tencent://message/?uin=88776655&Site=future");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=88776655&version=1", TestSupport.nextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tencent://message/?uin=88776655");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=88776655&version=1", TestSupport.nextStartedActivity().getDataString());
    }

    @Test
    public void aLoginFromThePageReloadsItWithTheNewToken() {
        // Before login the token parameter is present but empty.
        assertEquals("", HttpUrl.parse(shadowOf(web).getLastLoadedUrl()).queryParameter("token"));
        new JsBridge().postMessage(10007, "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestSupport.nextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.user_mobile)).setText(ArticlePageTest.DEMO);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // Waits until the login screen finishes after the login succeeds.
        TestSupport.waitFor(login::isFinishing);

        // The page reloads with the new token and still carries tab=2.
        HttpUrl reloaded = HttpUrl.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(AccountManager.getToken(), reloaded.queryParameter("token"));
        assertEquals("2", reloaded.queryParameter("tab"));
        // History is cleared only after a delay, so a second of looper time runs before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(web).wasClearHistoryCalled());
    }
}
