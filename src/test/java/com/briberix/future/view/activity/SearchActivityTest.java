/*
 * Tests SearchActivity and SearchResultActivity. The search screen shows keywords from the server
 * and a history list backed by KeyWordInfoDao. A query is trimmed, saved to history off the main
 * thread, and routed to the results screen in a key_word extra. The results screen pages through
 * matches as the list is scrolled, and shows an empty layer when nothing matches and an error
 * layer that retries on failure. Database writes finish later, so the tests poll with
 * TestSupport.waitFor instead of only idling.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.db.KeyWordInfoDao;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.KeyWordInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 8: search keywords, history and paged results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Kept so the paging test can count search requests in requestLog.
     */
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
    public void searchShowsKeywordsSavesTheQueryAndPagesTheResults() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestSupport.idle();
        GridView keywords = search.findViewById(R.id.keywords_grid);
        // Six keywords arrive from the server, the first titled 科技.
        assertEquals(6, keywords.getAdapter().getCount());
        assertEquals("科技", ((KeyWordInfo) keywords.getAdapter().getItem(0)).title);

        ((EditText) search.findViewById(R.id.search_edit_text)).setText(" 体育 ");
        // The query " 体育 " is routed as 体育, trimmed of its spaces.
        search.findViewById(R.id.search).performClick();
        Intent route = TestSupport.nextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("体育", route.getStringExtra("key_word"));
        // The history row is written asynchronously, so the test polls until it can be loaded.
        TestSupport.waitFor(() -> history().load("体育") != null);

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, route).setup().get();
        RecyclerView list = results.findViewById(R.id.favorite_detail_xrv);
        TestSupport.idle();
        // The first page holds 10 results.
        assertEquals(10, list.getAdapter().getItemCount());
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            // Scrolling to the last item triggers loading the next page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.idle();
            seen[i] = list.getAdapter().getItemCount();
        }
        // 28 matches: pages of 10, 10 and 8; the short page is the last one asked for.
        assertEquals("20 28 28 28", seen[0] + " " + seen[1] + " " + seen[2] + " " + seen[3]);
        // Pages one to three make exactly three requests; the fourth scroll makes none after the
        // short page.
        assertEquals(3, api.requestLog().stream().filter(r -> r.startsWith("GET search/search")).count());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyView() {
        Intent intent = new Intent().putExtra("key_word", "没有这个词");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        TestSupport.idle();
        // No matches shows the empty layer and keeps the error layer hidden.
        assertEquals(View.VISIBLE, results.findViewById(R.id.category_detail_empty_layout).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.category_detail_neterror_layout).getVisibility());
    }

    @Test
    public void aFailedSearchShowsTheErrorLayerWhichRetries() {
        // While the server is down the error layer shows; once it is back, tapping the layer
        // retries and loads the first 10 results.
        TestSupport.serverDown(true);
        Intent intent = new Intent().putExtra("key_word", "体育");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        TestSupport.idle();
        View error = results.findViewById(R.id.category_detail_neterror_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        TestSupport.serverDown(false);
        error.performClick();
        TestSupport.idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, ((RecyclerView) results.findViewById(R.id.favorite_detail_xrv)).getAdapter().getItemCount());
    }

    @Test
    public void aBlankQueryDoesNotSearchButEnterDoes() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search_edit_text);
        // Neither the search click nor an Enter key-up starts anything for a blank query.
        box.setText("   ");
        search.findViewById(R.id.search).performClick();
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        box.setText("财经");
        // A down and an up Enter for 财经 start exactly one search; the null check below shows no
        // second one was started.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("财经", TestSupport.nextStartedActivity().getStringExtra("key_word"));
        // Only 财经 reaches history; the blank query is not saved.
        TestSupport.waitFor(() -> history().count() == 1);
        assertNull(shadowOf(search.getApplication()).getNextStartedActivity());
    }

    @Test
    public void historyShowsTheNewestFifteenAndATapSearchesAgainWithoutADuplicate() {
        // Inserts k1 to k16 with createAt 1 to 16, so newest first puts k16 at row 0 and k2 at row
        // 14, and k1 falls outside the 15 shown.
        for (int i = 1; i <= 16; i++) {
            KeyWordInfo keyword = KeyWordInfo.with("k" + i);
            keyword.createAt = (long) i;
            history().insert(keyword);
        }
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.search_history);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("k16", rowText(list, 0));
        assertEquals("k2", rowText(list, 14));

        row(list, 14).performClick();
        assertEquals("k2", TestSupport.nextStartedActivity().getStringExtra("key_word"));
        // The repeated k2 search updates its createAt above 16 rather than adding a row, so the
        // count stays 16 and k2 moves to the top.
        TestSupport.waitFor(() -> history().load("k2").createAt > 16);
        // After resume the history gets a new adapter; waiting for a different instance ensures
        // the reload has happened.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        controller.pause().resume();
        TestSupport.waitFor(() -> list.getAdapter() != shown);
        assertEquals("k2", rowText(list, 0));
        assertEquals(16, history().count());
    }

    @Test
    public void theCrossDeletesAHistoryKeyword() {
        for (String word : new String[]{"a", "b"}) {
            KeyWordInfo keyword = KeyWordInfo.with(word);
            // createAt is the character code, 97 for a and 98 for b, so b is newest and sits at
            // row 0; its cross is the row's second child.
            keyword.createAt = (long) word.charAt(0);
            history().insert(keyword);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = search.findViewById(R.id.search_history);
        ((ViewGroup) row(list, 0)).getChildAt(1).performClick();
        TestSupport.idle();
        assertNull(history().load("b"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a", rowText(list, 0));
    }

    private static KeyWordInfoDao history() {
        return AccountManager.getDaoSession().getKeyWordInfoDao();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for rows not laid out, which would make the cast callers throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position) {
        // The row's first child is the keyword text.
        return ((TextView) ((ViewGroup) row(list, position)).getChildAt(0)).getText().toString();
    }
}
