package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.common.update.CheckNewVersionService;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.ExchangeActivity;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.StartActivity;
import com.briberix.future.view.activity.WebActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 19 to 22: page popups, push data, the update check and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class PopupPushUpdateTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, pass or fail, so TestSupport.done() is reached even
        // when an assert throws.
        TestSupport.done();
    }

    @Test
    public void aPagePopupIsStoredShownOnceOnItsPageAndItsTapDispatches() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Idling first lets the fragment tagged "popup" be added; without it the lookup below
        // could find nothing.
        TestSupport.idle();
        DialogFragment popup = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("popup");
        // With no token saved, the tap leads to LoginActivity and the popup stays added, so the
        // same image can be tapped again below.
        popup.getView().findViewById(R.id.activity_img).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isAdded());

        AccountManager.saveToken(api.tokenFor("13800138000"));
        popup.getView().findViewById(R.id.activity_img).performClick();
        Intent web = TestSupport.nextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(api.origin() + "/web/task", web.getStringExtra("url_string"));
        TestSupport.idle();
        assertFalse(popup.isAdded());
        // Pause then resume runs the activity's resume path again; the null lookup shows the popup
        // is not added a second time on this page.
        controller.pause().resume();
        TestSupport.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("popup"));

        // A different page, reached with pathName /user/exchange, still gets its own popup, so the
        // once-only rule is kept per page.
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent().putExtra("pathName", "/user/exchange")).setup().get();
        assertTrue(exchange.getSupportFragmentManager().findFragmentByTag("popup").isAdded());
    }

    @Test
    public void pushDataOpensACategoryAWebPageOrAnArticle() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(
                "push_data", "{\"toCode\":\"/browse/index\",\"toData\":\"future://index?categoryId=3\"}")).setup();
        TestSupport.idle();
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.category_view_pager)).getCurrentItem());

        AccountManager.saveToken(api.tokenFor("13800138000"));
        // The url parameter is percent-encoded inside toData and must arrive decoded in
        // url_string.
        push(main, "{\"toCode\":\"/browse/web\",\"toData\":\"future://web?title=T&url=http%3A%2F%2Fh%2Fp\"}");
        Intent web = TestSupport.nextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/p", web.getStringExtra("url_string"));

        // An article push hands the loaded BaseArticle to ArticleMainActivity as article_data, and
        // waitFor then polls until article 1005 is also stored in the local database.
        push(main, "{\"toCode\":\"/browse/article\",\"toData\":\"future://article?articleId=1005\"}");
        Intent article = TestSupport.nextStartedActivity();
        assertEquals(ArticleMainActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("推荐文章 5", ((BaseArticle) article.getParcelableExtra("article_data")).getTitle());
        TestSupport.waitFor(() -> AccountManager.getDaoSession().getBaseArticleDao().load("1005") != null);
    }

    @Test
    public void anUpdateFoundByTheCheckIsOfferedOnTheMainScreen() {
        api.setLatestVersion(2, "2.0.0", false);
        // The check runs before MainActivity exists, so the main screen has to pick up its result
        // when it starts.
        Robolectric.buildService(CheckNewVersionService.class).create().startCommand(0, 1);
        TestSupport.idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper three seconds lets delayed work run before the update dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        assertEquals("1. 修复已知问题", ((TextView) update.getView().findViewById(R.id.description)).getText().toString());
        // An update that is not forced can be cancelled, and its cancel button removes the dialog.
        assertTrue(update.isCancelable());
        update.getView().findViewById(R.id.cancel).performClick();
        TestSupport.idle();
        assertFalse(update.isAdded());
    }

    @Test
    public void aForcedUpdateStopsTheStartAndOpensTheDownload() {
        api.setLatestVersion(2, "2.0.0", true);
        Robolectric.buildService(CheckNewVersionService.class).create().startCommand(0, 1);
        TestSupport.idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five seconds of looper time let the start screen's delayed work run before its outcome
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(start.isFinishing());
        assertEquals("需安装新版应用", ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(api.origin() + "/download/app.apk", download.getDataString());
        // Only the download intent is started; a second pending intent, such as one for the main
        // screen, would fail this.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void theGuideShowsOnTheFirstRunOnly() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        Fragment guide = first.getSupportFragmentManager().findFragmentByTag("guide");
        // A tap on the guide's root view dismisses it.
        guide.getView().performClick();
        TestSupport.idle();
        assertFalse(guide.isAdded());

        // A second MainActivity in the same test stands for the next run; no "guide" fragment
        // shows the first run was remembered.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("guide"));
    }

    /**
     * Delivers push data to the running MainActivity through onNewIntent, then idles so its
     * routing finishes before the caller reads started intents.
     */
    private static void push(ActivityController<MainActivity> main, String data) {
        main.newIntent(new Intent().putExtra("push_data", data));
        TestSupport.idle();
    }
}
