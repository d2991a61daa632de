package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.ArticleData;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.SearchActivity;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the article feed of the main screen's first tab. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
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
    public void theFeedShowsPinnedArticlesFirstLoadsMoreToTheEndAndPullsNewer() {
        MainActivity main = main();
        assertEquals(Arrays.asList("推荐", "热点", "科技", "体育", "财经", "娱乐"), categoryNames(main));
        assertTrue(((TextView) main.findViewById(R.id.search_text)).getText().toString().startsWith("大家都在搜："));
        XRecyclerView list = list(main);
        // The two pinned articles come first, followed by the newest regular article, 28.
        assertEquals(Arrays.asList("置顶 推荐 1", "置顶 推荐 2", "推荐文章 28"), titles(list, 3));
        // The first load holds the 2 pinned articles plus 10 regular ones.
        assertEquals(12, list.getAdapter().getItemCount());
        // Each scroll to the last row loads one more page: 12 to 22, then 30, and 30 again once
        // nothing is left.
        for (int count : new int[]{22, 30, 30}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestSupport.idle();
            assertEquals(count, list.getAdapter().getItemCount());
        }

        // Pulling down adds three newer articles between the pinned ones and the old list, so the
        // count grows from 30 to 33 and the banner reports three.
        list.refresh();
        TestSupport.idle();
        assertEquals(Arrays.asList("置顶 推荐 1", "置顶 推荐 2", "推荐文章 31"), titles(list, 3));
        assertEquals(33, list.getAdapter().getItemCount());
        assertEquals("为您推荐了3条新内容", ((TextView) page(main).findViewById(R.id.refresh_info)).getText().toString());

        main.findViewById(R.id.search_input).performClick();
        assertEquals(SearchActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnArticleMarksItReadAndSeenAndOpensTheArticlePage() {
        XRecyclerView list = list(main());
        // Position 2 is the first row after the two pinned articles, article 1028.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = TestSupport.nextStartedActivity();
        assertEquals(ArticleMainActivity.class.getName(), page.getComponent().getClassName());
        // The article reaches the article page as a parcelable extra with its read flag already
        // set.
        BaseArticle article = page.getParcelableExtra("article_data");
        assertEquals("1028", article.getId());
        assertTrue(article.isRead());
        // The stored row is not there yet when the click returns, so the test polls until it
        // exists before checking its read time.
        TestSupport.waitFor(() -> AccountManager.getDaoSession().getBaseArticleDao().load("1028") != null);
        assertTrue(AccountManager.getDaoSession().getBaseArticleDao().load("1028").getRead_time() != null);
    }

    @Test
    public void theStoredChannelSelectionIsTheCategoryList() {
        // Rows whose third argument is 1 show up, ordered by the last argument, and the row with 0
        // is left out: 科技 first, then 推荐.
        AccountManager.getDaoSession().getChannelEntityDao().insertOrReplaceInTx(Arrays.asList(
                new ChannelItem(3L, "科技", 1, 0), new ChannelItem(1L, "推荐", 1, 1), new ChannelItem(4L, "体育", 0, 2)));
        MainActivity main = main();
        assertEquals(Arrays.asList("科技", "推荐"), categoryNames(main));
        assertEquals("置顶 科技 1", titles(list(main), 1).get(0));
    }

    @Test
    public void aPageThatFailedToLoadShowsTheErrorViewWhoseTapRetries() {
        MainActivity main = main();
        // The server goes down before the switch so the third category's first load fails.
        TestSupport.serverDown(true);
        ((ViewPager) main.findViewById(R.id.category_view_pager)).setCurrentItem(2, false);
        TestSupport.idle();
        View page = page(main);
        View error = page.findViewById(R.id.category_detail_neterror_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        TestSupport.serverDown(false);
        // With the server back, a tap on retry hides the error view and fills the list.
        page.findViewById(R.id.category_detail_neterror_btn).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("置顶 科技 1", titles(list(main), 1).get(0));
    }

    @Test
    public void aChannelResultWhileTheTabHadNoViewLeavesItsRebuiltViewWhole() {
        MainActivity main = main();
        // The fragment tagged 0 is the first main tab's page; detaching it destroys its view
        // before the result arrives.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("0");
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.onActivityResult(100, 0, new Intent());
        TestSupport.idle();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        TestSupport.idle();
        // After reattaching, the rebuilt view must still hold all 6 category tabs.
        assertEquals(6, ((TabLayout) tab.getView().findViewById(R.id.category_tabs)).getTabCount());
    }

    @Test
    public void aCategoryShowingOnlyItsPinnedArticlesPullsNewerOnes() {
        // An empty article list leaves only the 2 pinned rows; the refresh then adds 10 newer
        // articles, giving 12.
        TestSupport.answer("article/list", "{\"articleList\":[]}");
        XRecyclerView list = list(main());
        assertEquals(2, list.getAdapter().getItemCount());
        list.refresh();
        TestSupport.idle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void reselectingTheTabAfterAFailedFirstPageShowsTheNewerArticles() {
        MainActivity main = main();
        TestSupport.serverDown(true);
        ((ViewPager) main.findViewById(R.id.category_view_pager)).setCurrentItem(2, false);
        TestSupport.idle();
        TestSupport.serverDown(false);
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(0).select();
        TestSupport.idle();
        assertEquals(View.GONE, page(main).findViewById(R.id.category_detail_neterror_layout).getVisibility());
        assertEquals("置顶 科技 1", titles(list(main), 1).get(0));
    }

    @Test
    public void aPinnedArticleInALaterPageJoinsThePinnedOnesOnce() {
        XRecyclerView list = list(main());
        // Page 2 is fetched directly, its first article is marked pinned, and that page becomes
        // the next article/list answer.
        ArticleData page = ApiClient.getService().getArticleList("1", 2).blockingFirst().getData();
        page.getArticleList().get(0).setIs_top("1");
        TestSupport.answer("article/list", new Gson().toJson(page));
        // Row 11 is the last of the first 12, so this scroll loads page 2.
        list.scrollToPosition(11);
        TestSupport.idle();
        // The count stays at 22: the newly pinned article moves to the top instead of showing
        // twice, and it goes ahead of the earlier pinned ones.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(page.getArticleList().get(0).getTitle(), "置顶 推荐 1", "置顶 推荐 2", "推荐文章 28"),
                titles(list, 4));
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    private static List<String> categoryNames(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.category_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        return names;
    }

    /** The category page on screen. */
    private static View page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.category_view_pager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static XRecyclerView list(MainActivity main) {
        return page(main).findViewById(R.id.category_detail_xrv);
    }

    private static List<String> titles(RecyclerView list, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each row is scrolled into view first, since rows that are not bound have no holder.
            list.scrollToPosition(i);
            TestSupport.idle();
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.article_title)).getText().toString());
        }
        return titles;
    }
}
