package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.common.update.CheckNewVersionService;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.local.PreferenceHelper;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.StartActivity;
import com.briberix.future.view.activity.WebActivity;
import com.briberix.future.view.fragment.BoardFragment;
import com.briberix.future.view.fragment.TabFragment;
import com.briberix.future.view.widget.NormalWebContainer;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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

/** Job 1: the start flow, from launch to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The permissions test expects the start screen's request to list exactly these two, in this
     * order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    @Test
    public void launchRunsTheStartWorkAndReachesTheMainScreenWithTheConfigsTabs() {
        // Granted before the activity is built, so the flow runs without stopping for a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The version check service must be the first service the launch starts.
        assertEquals(CheckNewVersionService.class.getName(),
                shadowOf(start).getNextStartedService().getComponent().getClassName());
        // 3500 ms of main-looper time lets the launch's delayed work run; the intent returned is
        // the first activity the start screen started.
        Intent next = after(3500, start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Both the cache tag and the today request are already in place when the main screen is
        // started, so the start work finishes before the hand-over.
        assertEquals("etag-1", PreferenceHelper.getInstance().getString("web_view_cache_tag"));
        assertTrue(api.requestLog().contains("GET app/today"));

        // A second launch in the same process must not request the today data again: the log still
        // holds exactly one such entry.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(1, Collections.frequency(api.requestLog(), "GET app/today"));

        // The main screen is built from the very intent the start screen sent, so whatever that
        // intent carried reaches MainActivity.
        MainActivity main = main(next);
        assertEquals(Arrays.asList("头条", "视频", "排行", "任务", "我的"), tabNames(main));
        // Fragments are tagged by tab index: tab 0 is a TabFragment and shown, while tab 2 is a
        // BoardFragment that is added but hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof TabFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof BoardFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    @Test
    public void pushDataIsReportedAndCarriedOnToTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Push payload as a JSON string with an id, a route code and route data.
        String push = "{\"id\":\"77\",\"toCode\":\"/browse/index\",\"toData\":\"future://index?categoryId=3\"}";
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("push_data", push)).setup().get();
        Intent next = after(3500, start);
        // The payload reaches the main screen unchanged, and the first push report carries its id
        // with the event "click".
        assertEquals(push, next.getStringExtra("push_data"));
        assertEquals("77", api.pushReports().get(0).get("pushId"));
        assertEquals("click", api.pushReports().get(0).get("event"));
    }

    @Test
    public void aPushWithoutAnIdIsCarriedOnUnreported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Same payload without an id: it is still handed on, but no report may be sent.
        String push = "{\"toCode\":\"/browse/index\",\"toData\":\"future://index?categoryId=3\"}";
        Intent next = after(3500, Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("push_data", push)).setup().get());
        assertEquals(push, next.getStringExtra("push_data"));
        assertTrue(api.pushReports().isEmpty());
    }

    @Test
    public void aPushClickReportThatFailsStillReachesTheMainScreen() {
        List<Throwable> unhandled = new ArrayList<>();   // on a phone these end the app
        RxJavaPlugins.setErrorHandler(unhandled::add);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With the server down, the click report fails.
        TestSupport.serverDown(true);
        // A payload holding only an id is enough to make the start screen send a report.
        Intent next = after(3500, Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("push_data", "{\"id\":\"77\"}")).setup().get());
        // Idled again so a late failure of the report reaches the handler above before the list is
        // checked.
        TestSupport.idle();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No error may escape the report's stream, and the main screen must still be reached
        // without it.
        assertEquals(Collections.emptyList(), unhandled);
    }

    @Test
    public void permissionsAreAskedForADenialEndsTheStartAndAGrantGoesOnToTheMainScreenOnce() {
        // No permissions are granted here, so setup must end with a request for both.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        assertEquals(Arrays.asList(PERMISSIONS),
                Arrays.asList(shadowOf(start).getLastRequestedPermission().requestedPermissions));
        // Paused as if the system permission dialog were in front.
        controller.pause();
        // Request code 120 with one grant and one denial: a single denied permission is enough for
        // the toast and for the start screen to finish.
        start.onRequestPermissionsResult(120, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("请授予权限", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());

        controller = Robolectric.buildActivity(StartActivity.class).setup();
        start = controller.get();
        controller.pause();
        // Second run: the permissions are granted both in the shadow application and in the
        // result, then the activity resumes as the dialog would close.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        start.onRequestPermissionsResult(120, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // Eight seconds of looper time, then every started activity is drained and the
        // MainActivity starts are counted.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        int mainStarts = 0;
        for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
            mainStarts += new ComponentName(start, MainActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        // Exactly one start: the result callback and the resume together must not launch the main
        // screen twice.
        assertEquals(1, mainStarts);
    }

    @Test
    public void aSavedNightModeShowsFromTheNextStart() {
        // Flips the saved mode, then reruns the application's onCreate the way a new start would,
        // so the next start screen is built with the saved mode.
        AccountManager.switchNightMode();
        RuntimeEnvironment.getApplication().onCreate();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Masking uiMode keeps only the night bits, so other configuration flags don't affect the
        // check.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                start.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void theStartFlowAsksAboutTheDevicesWebViewAndWebPagesThenUseThePlainOne() {
        // The device answer sets error_webview to 1 before the start flow runs.
        TestSupport.answer("device/index", "{\"error_webview\":1}");
        Robolectric.buildActivity(StartActivity.class).setup();
        TestSupport.idle();
        // A web page opened after that start flow must put a NormalWebContainer at index 1 of its
        // refresh layout.
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url_string", api.origin() + "/web/task")).setup().get();
        assertTrue(((ViewGroup) web.findViewById(R.id.refresh_layout)).getChildAt(1) instanceof NormalWebContainer);
    }

    /**
     * Builds the main screen from the start screen's intent and idles, so its first loads are done
     * before tabs and fragments are read.
     */
    private static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        return main;
    }

    /**
     * Advances the main looper's clock by ms, running posts that fall due in that span, and
     * returns the next activity intent recorded for start, or null if it started none.
     */
    private static Intent after(long ms, StartActivity start) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Collects every tab's title in position order.
     */
    private static List<String> tabNames(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        return names;
    }
}
