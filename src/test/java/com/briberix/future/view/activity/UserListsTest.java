/*
 * Robolectric tests for the favorites and seen-history screens, run against the local API server
 * that ApiStandIn serves through ApiClient. setUp signs one user in before anything else, and each
 * test builds its data first: favorites through ApiClient calls, seen rows straight into the local
 * BaseArticle DAO. Each test then builds the activity, idles it and checks the RecyclerView. The
 * scrollToEnd and title helpers move the list and idle after each step, so paging requests and row
 * binding have finished before anything is asserted.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.BaseArticle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 12 and 13: the favorites list (with unfavorite) and the seen history. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
        // The token is saved before any ApiClient call or activity, so the favorites made in
        // favoriteTwelve and the lists loaded later belong to this one user.
        AccountManager.saveToken(api.tokenFor("13800138000"));
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    @Test
    public void favoritesArePagedAndALongPressUnfavorites() {
        favoriteTwelve();
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = favorites.findViewById(R.id.favorite_detail_xrv);
        // Only the first page of ten is shown; scrolling to the last row loads page two with the
        // remaining two rows, giving 12.
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // Newest first: id 1012 was favorited last, so it sits at row 0, and 1011 is at row 1
        // (checked below).
        assertEquals("推荐文章 12", title(list, 0));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1011", TestSupport.nextStartedActivity().<BaseArticle>getParcelableExtra("article_data").id);
        // Waits because storing the opened article in the local table happens after the click
        // returns.
        TestSupport.waitFor(() -> AccountManager.getDaoSession().getBaseArticleDao().load("1011") != null);

        // Long-pressing row 0 (id 1012) opens a dialog, and its positive button unfavorites that
        // article.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("推荐文章 11", title(list, 0));
        // Also checks the server: pages 1 and 2 together now hold 11 favorites.
        assertEquals(11, ApiClient.getService().getFavoriteList(1).blockingFirst().getData().getArticleList().size()
                + ApiClient.getService().getFavoriteList(2).blockingFirst().getData().getArticleList().size());
    }

    @Test
    public void noFavoritesShowsTheEmptyViewUntilAResumeFindsOne() {
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        TestSupport.idle();
        View empty = controller.get().findViewById(R.id.category_detail_empty_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());

        ApiClient.getService().favoriteArticle("1005").blockingFirst();
        // pause then resume makes the screen ask again, so the favorite of 1005 made meanwhile
        // replaces the empty view.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("推荐文章 5", title(controller.get().findViewById(R.id.favorite_detail_xrv), 0));
    }

    @Test
    public void favoritesPageAgainWhenAReturnReloadsTheirFirstPage() {
        favoriteTwelve();
        pagesAgainAfterAReturn(Robolectric.buildActivity(FavoriteActivity.class).setup(), 12);
    }

    @Test
    public void seenListsNewestFirstTenAtATime() {
        seeFifteen();
        SeenActivity seen = Robolectric.buildActivity(SeenActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = seen.findViewById(R.id.favorite_detail_xrv);
        assertEquals(10, list.getAdapter().getItemCount());
        // The last constructor argument in seeFifteen grows by 1000 with each i, and the list
        // shows the largest first, so "seen 15" leads.
        assertEquals("seen 15", title(list, 0));
        assertEquals("seen 14", title(list, 1));
        scrollToEnd(list);
        assertEquals(15, list.getAdapter().getItemCount());
        // A second scroll at the end must add nothing, since 15 = 10 + 5 and there is no third
        // page.
        scrollToEnd(list);
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void seenPagesAgainWhenAReturnReloadsItsFirstPage() {
        seeFifteen();
        pagesAgainAfterAReturn(Robolectric.buildActivity(SeenActivity.class).setup(), 15);
    }

    /** Pages to the end of the list, leaves and comes back (its first page again), scrolls up and pages to the end again. */
    private static void pagesAgainAfterAReturn(ActivityController<?> controller, int rows) {
        TestSupport.idle();
        RecyclerView list = controller.get().findViewById(R.id.favorite_detail_xrv);
        scrollToEnd(list);
        assertEquals(rows, list.getAdapter().getItemCount());
        controller.pause().resume();
        TestSupport.idle();
        // Scrolling to the top first makes the following scroll to the end reach the last row
        // again and ask for the next page.
        list.scrollToPosition(0);
        TestSupport.idle();
        scrollToEnd(list);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static void favoriteTwelve() {
        for (int id = 1001; id <= 1012; id++) {
            // blockingFirst waits for each answer, so all twelve exist, favorited in id order,
            // before a screen loads.
            ApiClient.getService().favoriteArticle("" + id).blockingFirst();
        }
    }

    private void seeFifteen() {
        for (int i = 1; i <= 15; i++) {
            // Written only to the local DAO, with no server call; the ids are s1 to s15.
            AccountManager.getDaoSession().getBaseArticleDao().insert(new BaseArticle("s" + i, api.origin() + "/web/s",
                    "seen " + i, "tag", null, "0", "0", 1, "oneImage", true, "" + (1700000000000L + i * 1000)));
        }
    }

    private static void scrollToEnd(RecyclerView list) {
        // Needs a non-empty adapter, because for zero rows the position would be -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
    }

    private static String title(RecyclerView list, int position) {
        // Scrolls first, because findViewHolderForAdapterPosition gives null for a row that is not
        // laid out.
        list.scrollToPosition(position);
        TestSupport.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.article_title))
                .getText().toString();
    }
}
