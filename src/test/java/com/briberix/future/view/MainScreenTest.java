package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.WebActivity;
import com.briberix.future.view.fragment.MineFragment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the main screen's tabs, login-gated tabs, reselect, error view and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Three tabs, of which only the my tab sets need_login to 1.
     */
    private static final String MINE_NEEDS_LOGIN = "{\"tabMenu\":[{\"action\":\"article\",\"name\":\"头条\"},"
            + "{\"action\":\"rank\",\"name\":\"排行\"},{\"action\":\"my\",\"name\":\"我的\",\"need_login\":1}]}";
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        TestSupport.serverDown(false);
        TestSupport.done();
    }

    @Test
    public void aTabThatNeedsLoginSendsALoggedOutUserToLoginAndOpensItsPageAfter() {
        MainActivity main = main(new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // Logged out, selecting tab 3 of the default config starts LoginActivity.
        tabs.getTabAt(3).select();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());

        AccountManager.saveToken(api.tokenFor("13800138000"));
        // Selecting tab 1 first makes the later tap on tab 3 a new selection rather than a
        // reselect.
        tabs.getTabAt(1).select();
        tabs.getTabAt(3).select();
        Intent web = TestSupport.nextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(api.origin() + "/web/task", web.getStringExtra("url_string"));
        // Tab 3 only launches a WebActivity with the task URL, so the highlight stays on tab 1.
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void aPageTabThatNeedsLoginShowsItsPageOnceLoggedIn() {
        TestSupport.answer("config/config", MINE_NEEDS_LOGIN);
        MainActivity main = main(new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getTabAt(2).select();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        // The logged-out tap leaves tab 0's page on screen.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());

        AccountManager.saveToken(api.tokenFor("13800138000"));
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        TestSupport.idle();
        // Once logged in, the page tagged 2 is a MineFragment; it shows and tab 1's page is
        // hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof MineFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    @Test
    public void aLoggedOutTapOnALoginTabLeavesTheHighlightOnThePageShown() {
        TestSupport.answer("config/config", MINE_NEEDS_LOGIN);
        MainActivity main = main(new Intent());
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        // After the logged-out tap the highlight goes back to tab 1, whose page is still the one
        // shown.
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    @Test
    public void aRecreatedScreenHasOnePagePerTabAndShowsTheFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        ((TabLayout) controller.get().findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        // Tab 2 is selected before recreating, yet the rebuilt screen shows tab 0's page.
        controller.recreate();
        TestSupport.idle();
        List<String> pages = new ArrayList<>();
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the content container count as tab pages.
            if (page.getId() == R.id.content) {
                pages.add(page.getTag() + (page.isVisible() ? " shown" : ""));
            }
        }
        // There is no page tagged 3; in the default config that tab only opens another screen.
        assertEquals(Arrays.asList("0 shown", "1", "2", "4"), pages);
    }

    @Test
    public void aFirstTabWithoutAPageLeavesTheOthersWorking() {
        // The first tab's action, task, has no page; selecting tab 1 must still show its page.
        TestSupport.answer("config/config", "{\"tabMenu\":[{\"action\":\"task\",\"name\":\"任务\"},"
                + "{\"action\":\"rank\",\"name\":\"排行\"}]}");
        MainActivity main = main(new Intent());
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(1).select();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    @Test
    public void reselectingAFeedTabRefreshesItsList() {
        MainActivity main = main(new Intent());
        // Waiting for the first feed load keeps it apart from the drop-down request that the
        // reselect must send.
        TestSupport.waitFor(() -> api.requestLog().contains("GET article/list"));
        assertFalse(api.requestLog().contains("GET article/drop-down"));
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(0).select();
        TestSupport.idle();
        assertTrue(api.requestLog().contains("GET article/drop-down"));
    }

    @Test
    public void aFailedConfigShowsTheErrorViewWhoseTapRetries() {
        // With the server down before the screen starts, the config load fails, the error view
        // shows and there are no tabs.
        TestSupport.serverDown(true);
        MainActivity main = main(new Intent());
        View error = main.findViewById(R.id.main_net_error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, tabNames(main).size());

        TestSupport.serverDown(false);
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Without active network info the retry stops at the network_exception toast and loads no
        // tabs.
        shadowOf(network).setActiveNetworkInfo(null);
        error.performClick();
        TestSupport.idle();
        assertEquals(main.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabNames(main).size());

        // The saved network info is restored, and the next retry loads the 5 tabs of the default
        // config.
        shadowOf(network).setActiveNetworkInfo(online);
        error.performClick();
        TestSupport.waitFor(() -> tabNames(main).size() == 5);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void theErrorViewSaysATapRetries() {
        TestSupport.serverDown(true);
        MainActivity main = main(new Intent());
        assertEquals(main.getString(R.string.net_error_retry),
                ((TextView) main.findViewById(R.id.main_net_error_view)).getText().toString());
    }

    @Test
    public void backTwiceWithinAMomentExits() throws InterruptedException {
        MainActivity main = main(new Intent());
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        // After 1.3 s the first press has expired: the second press does not finish the screen,
        // and the third press, right after it, exits.
        Thread.sleep(1300);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // checkExit throws, which turns System.exit into an exception the test can catch while the
        // test JVM keeps running; checkPermission allows every other check, including removing
        // this manager later.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            throw new AssertionError("did not exit");
        } catch (SecurityException exit) {
            // The screen exits with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The manager is removed in finally so the tests after this one run without it.
            System.setSecurityManager(null);
        }
        // The screen is already finishing when the exit call throws, so finish runs before
        // System.exit.
        assertTrue(main.isFinishing());
    }

    private static MainActivity main(Intent intent) {
        // setup runs the activity through create, start and resume, and idling then applies the
        // config answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        return main;
    }

    private static List<String> tabNames(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        return names;
    }
}
