/*
 * Exercises the rank tab (main tab 2) and the mine tab (main tab 4) of MainActivity against
 * ApiStandIn. Expected rank titles come from calling getRankList directly, so list asserts compare
 * what the screen binds with what the same server returns, page by page. Helpers read rows by
 * scrolling a RecyclerView and idling until each holder exists, pick categories through the popup
 * window Robolectric tracks, and select main tabs only once the tab layout has enough of them.
 * TestSupport.answer overrides one endpoint's reply and serverDown turns failure on and off.
 */
package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.databinding.DialogCommonBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.ChannelEntityDao;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.UserInfo;
import com.briberix.future.view.activity.ExchangeActivity;
import com.briberix.future.view.activity.FavoriteActivity;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.RegisterActivity;
import com.briberix.future.view.activity.SeenActivity;
import com.briberix.future.view.activity.WebActivity;
import com.briberix.future.view.fragment.CommonDialogFragment;
import com.briberix.future.view.fragment.MineFragment;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;
import com.briberix.future.viewmodel.fragmet.RankDetailViewModel;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 7 and 11: the rank tab and the mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RankAndMineTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        // Failure is turned off before done() in case a test ended with the server down.
        TestSupport.serverDown(false);
        TestSupport.done();
    }

    @Test
    public void theRankTabSwitchesListsPagesThemAndFiltersByCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 2);
        TabLayout rankTabs = main.findViewById(R.id.rank_tabs);
        assertEquals("热门榜", rankTabs.getTabAt(0).getText().toString());
        assertEquals("推荐", ((TextView) main.findViewById(R.id.category_text)).getText().toString());
        // The board starts on the hot list of category 1, showing its first page of 10 rows.
        RecyclerView list = list(main);
        assertEquals(10, list.getAdapter().getItemCount());
        // titles(list, 10) scrolls to each of rows 0 to 9; reaching row 9 loads page 2, so the
        // count becomes 20 and row 10 holds the first title of page 2.
        assertEquals(titles("hot", "1", 1), titles(list, 10));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(titles("hot", "1", 2).get(0), titles(list, 11).get(10));

        // Rank tab 2 shows the "new" list; list(main) is read again because the pager now shows
        // another fragment.
        rankTabs.getTabAt(2).select();
        TestSupport.idle();
        assertEquals(titles("new", "1", 1).subList(0, 3), titles(list(main), 3));

        // Picking popup position 1 closes the popup and switches the list from category 1 to
        // category 2.
        PopupWindow popup = pickCategory(main, 1);
        assertFalse(popup.isShowing());
        assertEquals("热点", ((TextView) main.findViewById(R.id.category_text)).getText().toString());
        assertEquals(titles("new", "2", 1).subList(0, 3), titles(list(main), 3));
    }

    @Test
    public void aRankListPagedToItsEndPagesAgainInAnotherCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 2);
        RecyclerView list = list(main);
        // n takes the count before each scroll to the last row; the loop ends once idling adds no
        // rows, for example 20 then 30 then 30 when page 3 is the last.
        for (int n = 0; n < list.getAdapter().getItemCount(); ) {
            n = list.getAdapter().getItemCount();
            list.scrollToPosition(n - 1);
            TestSupport.idle();
        }
        // After one category was paged to its end, the next one must page again: scrolling to row
        // 9 of its 10 loads page 2, giving 20.
        pickCategory(main, 1);
        list.scrollToPosition(9);
        TestSupport.idle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aRankMenuThatFailedToLoadShowsTheErrorViewWhoseTapRetries() {
        // Answering rank/menu with null makes the menu load fail, so the board shows its error
        // layout.
        TestSupport.answer("rank/menu", "null");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 2);
        View error = main.findViewById(R.id.rank_detail_neterror_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        TestSupport.serverDown(false);
        error.performClick();
        TestSupport.idle();
        // The retry tap must load the menu again, hide the error view and build three rank tabs.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(3, ((TabLayout) main.findViewById(R.id.rank_tabs)).getTabCount());
    }

    @Test
    public void theRankBoardShowsItsListAgainAfterItsViewIsRebuilt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 2);
        Fragment board = main.getSupportFragmentManager().findFragmentByTag("2");
        // Detaching and attaching the board destroys and rebuilds its view, so the list is looked
        // up again afterwards and must show the first page of 10 again.
        main.getSupportFragmentManager().beginTransaction().detach(board).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(board).commitNow();
        TestSupport.idle();
        RecyclerView list = main.findViewById(R.id.rank_content_viewpager).findViewById(R.id.category_detail_xrv);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aRankListLoadsMoreBeforeAnyFirstPageArrived() {
        TestSupport.serverDown(true);
        // The model is created while the server is down, so its first load fails and it starts
        // with no first page.
        RankDetailViewModel model = new RankDetailViewModel(RuntimeEnvironment.getApplication());
        TestSupport.idle();
        TestSupport.serverDown(false);
        // loadMoreData right after setRankParams must still produce the 10 articles of the first
        // page.
        model.setRankParams("1", "hot").loadMoreData();
        TestSupport.idle();
        assertEquals(10, model.getArticlesLiveData().getValue().size());
    }

    @Test
    public void channelsEditedWithTheRankMenuDownOrNoneSelectedKeepTheRankBoard() {
        TestSupport.answer("rank/menu", "null");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 2);
        // The first round trip runs while the menu is still failing, and the board must survive
        // it.
        channelsEdited(main);
        TestSupport.serverDown(false);
        main.findViewById(R.id.rank_detail_neterror_layout).performClick();
        TestSupport.idle();
        ChannelEntityDao channels = AccountManager.getDaoSession().getChannelEntityDao();
        // After the retry, every stored channel is set to type 0 before the second round trip, and
        // the default category text must remain.
        for (ChannelItem channel : channels.loadAll()) {
            channel.setType(0);
            channels.update(channel);
        }
        channelsEdited(main);
        assertEquals("推荐", ((TextView) main.findViewById(R.id.category_text)).getText().toString());
    }

    /** Opens channel management from the article tab and comes back from it. */
    private static void channelsEdited(MainActivity main) {
        select(main, 0);
        main.findViewById(R.id.category_tabs_add).performClick();
        // Returns result code 2 with an empty intent to the main screen for the channel management
        // it started.
        shadowOf(main).receiveResult(TestSupport.nextStartedActivity(), 2, new Intent());
        TestSupport.idle();
        select(main, 2);
    }

    @Test
    public void theMineTabShowsTheUserAfterLoginAndItsEntriesOpenTheirPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        select(main, 4);
        // Logged out, both the login button and the favorite entry lead to LoginActivity.
        main.findViewById(R.id.login_or_register_btn).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.entry_favorite_layout).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());

        AccountManager.saveToken(api.tokenFor("13800138000"));
        // Pause then resume after saving the token makes the tab load the user again.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals("用户8000", ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString());
        RecyclerView menus = main.findViewById(R.id.mine_menu_xrv);
        assertEquals(ApiClient.getService().getUserCenterMenus().blockingFirst().getData().size(),
                menus.getAdapter().getItemCount());

        assertOpens(main, R.id.entry_favorite_layout, FavoriteActivity.class.getName());
        assertOpens(main, R.id.entry_read_layout, SeenActivity.class.getName());
        assertEquals(api.origin() + "/web/money", assertOpens(main, R.id.money, WebActivity.class.getName())
                .getStringExtra("url_string"));
        // Row 1 is scrolled into view first so its holder exists and can be tapped.
        menus.scrollToPosition(1);
        TestSupport.idle();
        menus.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ExchangeActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());

        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("4");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) mine.getView();
        // user/center requests made so far are counted, so the refresh can be shown to add exactly
        // one more and to stop the spinner.
        int menuLoads = Collections.frequency(api.requestLog(), "GET user/center");
        refresh.setRefreshing(true);
        mine.onRefresh();
        TestSupport.idle();
        assertFalse(refresh.isRefreshing());
        assertEquals(menuLoads + 1, Collections.frequency(api.requestLog(), "GET user/center"));
    }

    @Test
    public void theMineTabLogsOutAUserTheServerMarksWithInviteIdZero() {
        AccountManager.saveToken(api.tokenFor("13800138000"));
        UserInfo user = ApiClient.getService().getUserInfo().blockingFirst().getData();
        user.invite_id = "0";
        TestSupport.answer("user/info", new Gson().toJson(user));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 4);
        TestSupport.waitFor(() -> !AccountManager.isLoggedIn());
        assertTrue(api.requestLog().contains("POST login/logout"));
    }

    @Test
    public void theMineTabShowsAUserWithTwoTabsAndNoInviteId() {
        AccountManager.saveToken(api.tokenFor("13800138000"));
        UserInfo user = ApiClient.getService().getUserInfo().blockingFirst().getData();
        user.invite_id = null;
        user.tabs = user.tabs.subList(0, 2);
        TestSupport.answer("user/info", new Gson().toJson(user));
        List<Throwable> crashes = new ArrayList<>(); // on a phone an error that reaches RxJava ends the app
        // Errors that reach RxJava's global handler are collected here, so the empty-list assert
        // catches one caused by a null invite_id or a two-item tabs list.
        RxJavaPlugins.setErrorHandler(crashes::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, 4);
        assertEquals("用户8000", ((TextView) main.findViewById(R.id.mine_nickname)).getText().toString());
        assertEquals(Collections.emptyList(), crashes);
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void aPhotoPickedJustBeforeTheMainScreenClosesLeavesNoLoadBehind() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), 4);
        // A picked photo is delivered with result code -1 (RESULT_OK), and the activity is
        // destroyed at once; idling for a second afterwards must not throw from work the pick
        // started.
        controller.get().getSupportFragmentManager().findFragmentByTag("4").onActivityResult(1, -1, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList("/sdcard/a.jpg"))));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void theMineTabAsksAUserWithNoPhoneToBindOneAndItsConfirmOpensTheBinding() {
        AccountManager.saveToken(api.tokenFor("13800138000"));
        UserInfo user = ApiClient.getService().getUserInfo().blockingFirst().getData();
        // bindMobile "0" is served, and pause then resume makes the tab load this user.
        user.bindMobile = "0";
        TestSupport.answer("user/info", new Gson().toJson(user));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), 4);
        controller.pause().resume();
        TestSupport.idle();
        // The bind dialog is a child of the mine fragment, so it is searched for there, and
        // exactly one CommonDialogFragment must exist.
        List<Fragment> dialogs = controller.get().getSupportFragmentManager().findFragmentByTag("4")
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialogFragment).collect(Collectors.toList());
        assertEquals(1, dialogs.size());
        DialogCommonBinding dialog = DataBindingUtil.getBinding(dialogs.get(0).getView());
        assertEquals(controller.get().getString(R.string.bind_phone_title), dialog.title.getText().toString());
        dialog.confirmButton.performClick();
        Intent bind = TestSupport.nextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), bind.getComponent().getClassName());
        // Confirming opens RegisterActivity with type 2.
        assertEquals(2, bind.getIntExtra("type", 0));
    }

    /** Opens the rank board's category popup and picks the category at this position; returns the popup. */
    private static PopupWindow pickCategory(MainActivity main, int position) {
        main.findViewById(R.id.category_condition).performClick();
        // While the popup is open, the category text switches to the fold string.
        assertEquals(main.getString(R.string.fold), ((TextView) main.findViewById(R.id.category_text)).getText().toString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.popup_grid);
        // The item view comes from the grid's adapter and is clicked directly, not tapped inside
        // the grid.
        grid.getAdapter().getView(position, null, grid).performClick();
        TestSupport.idle();
        return popup;
    }

    /**
     * Taps the view, checks the class of the next started activity, and returns its intent so
     * callers can check extras.
     */
    private static Intent assertOpens(MainActivity main, int id, String activity) {
        main.findViewById(id).performClick();
        Intent intent = TestSupport.nextStartedActivity();
        assertEquals(activity, intent.getComponent().getClassName());
        return intent;
    }

    private static void select(MainActivity main, int tab) {
        // Waits until the layout has at least tab + 1 tabs, so getTabAt returns a tab, then
        // selects it and idles.
        TestSupport.waitFor(() -> ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabCount() > tab);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).select();
        TestSupport.idle();
    }

    private static RecyclerView list(MainActivity main) {
        // Finds the rank list inside the fragment for the pager's current item, so each call
        // follows the selected rank tab.
        ViewPager pager = main.findViewById(R.id.rank_content_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.category_detail_xrv);
    }

    private static List<String> titles(String type, String categoryId, int page) {
        List<String> titles = new ArrayList<>();
        // Fetches one page straight from the API with a blocking call, giving the expected titles
        // in server order.
        for (BaseArticle a : ApiClient.getService().getRankList(type, categoryId, page).blockingFirst()
                .getData().getArticleList()) {
            titles.add(a.getTitle());
        }
        return titles;
    }

    private static List<String> titles(RecyclerView list, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row is scrolled to and idled before it is read, so its holder is bound;
            // reaching the last loaded row can load the next page, which the first rank test
            // relies on.
            list.scrollToPosition(i);
            TestSupport.idle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.article_title)).getText().toString());
        }
        return titles;
    }
}
