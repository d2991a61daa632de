package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.Category;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.LoginActivity;
import com.briberix.future.view.fragment.ArticleDetaiFragment;
import com.briberix.future.view.fragment.CategoryDetailFragment;
import com.briberix.future.view.widget.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the article page (favorite, login, closed comments, web messages, error layer, video). */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
    static final String DEMO = "13800138000";
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    /** Opens the article page the way a feed row does: its article_data extra. */
    static ArticleMainActivity open(String id) {
        // The article is fetched synchronously through the service and passed whole as the extra.
        // The page is then built through its full lifecycle, and the main looper is idled so its
        // main-thread answers have arrived.
        Intent intent = new Intent().putExtra("article_data",
                ApiClient.getService().getArticleInfo(id).blockingFirst().getData());
        ArticleMainActivity page = Robolectric.buildActivity(ArticleMainActivity.class, intent).setup().get();
        TestSupport.idle();
        return page;
    }

    static ArticleDetaiFragment detail(FragmentActivity page) {
        // Takes the detail fragment to be the first fragment in the activity's fragment manager.
        return (ArticleDetaiFragment) page.getSupportFragmentManager().getFragments().get(0);
    }

    static WebView web(FragmentActivity page) {
        // The web view is found as the first child of web_parent rather than by an id.
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_parent)).getChildAt(0);
    }

    static DialogFragment dialog(ArticleDetaiFragment detail, String tag) {
        return (DialogFragment) detail.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void anArticleOpensFromTheFeedWithTheCommonParamsAndIsFavorited() {
        String token = api.tokenFor(DEMO);
        AccountManager.saveToken(token);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Category category = new Category();
        category.id = "1";
        // The feed is hosted in a bare FragmentActivity with category id 1. commitNow adds it at
        // once, and idle delivers the list answer, so row 0 has a view holder to click.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CategoryDetailFragment.newInstance(category)).commitNow();
        TestSupport.idle();
        RecyclerView feed = host.findViewById(R.id.category_detail_xrv);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The page is built from the intent the row click produced, so the test covers what the
        // feed passes to the article page.
        Intent route = TestSupport.nextStartedActivity();
        ArticleMainActivity page = Robolectric.buildActivity(ArticleMainActivity.class, route).setup().get();
        TestSupport.idle();

        String url = shadowOf(web(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(api.origin() + "/web/article/"));
        assertTrue(url, url.contains("token=" + token) && url.endsWith("&font_size=" + AccountManager.getFontSizeIndex()));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter().getCount());
        // The id is cut from the URL path. For ".../web/article/1001?token=..." the 13 characters
        // of "/web/article/" are skipped and the id ends at '?', giving "1001".
        String id = url.substring(url.indexOf("/web/article/") + 13, url.indexOf('?'));
        ImageView favorite = page.findViewById(R.id.to_favorite);
        favorite.performClick();
        TestSupport.idle();
        // The icon is identified by the drawable resource it was created from, which the
        // Robolectric shadow records.
        assertEquals(R.drawable.ic_favorited_icon, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals(id, ApiClient.getService().getFavoriteList(1).blockingFirst().getData().getArticleList().get(0).id);
        favorite.performClick();
        TestSupport.idle();
        assertEquals(R.drawable.ic_favorite_icon, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals(0, ApiClient.getService().getFavoriteList(1).blockingFirst().getData().getArticleList().size());
    }

    @Test
    public void loggedOutFavoriteAndCommentGoToLogin() {
        // No token is saved, so the page opens logged out.
        ArticleMainActivity page = open("1001");
        page.findViewById(R.id.to_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.post_comment).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        // The bridge is created and called directly, as the web page would call it; message 10006
        // also leads to login while logged out.
        JsBridge bridge = new JsBridge();
        bridge.postMessage(10006, "");
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        // The log must hold no favorite request, so the logged-out click stops before the network;
        // no comment dialog may be open either.
        assertFalse(api.requestLog().stream().anyMatch(r -> r.contains("favorite/favorite")));
        assertNull(dialog(detail(page), "comment_dialog"));
    }

    @Test
    public void closedCommentsLeaveOnlyTheArticlePageAndIgnoreCommentMessages() {
        AccountManager.saveToken(api.tokenFor(DEMO));
        // Article 1007 is opened as the article whose comments are closed.
        ArticleMainActivity page = open("1007");
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Here the pager holds only the article page, where the feed case above had two pages.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.comment_count_right_top).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.to_comment).getVisibility());
        TextView post = page.findViewById(R.id.post_comment);
        assertEquals("评论已关闭", post.getText().toString());
        // The click on the post box and the three bridge messages must change nothing: the pager
        // stays on item 0 and the detail fragment gets no child fragment, so no comment dialog
        // opened.
        post.performClick();
        JsBridge bridge = new JsBridge();
        bridge.postMessage(10005, "");
        bridge.postMessage(10006, "");
        bridge.postMessage(10011, "{\"id\":\"c1\",\"nickname\":\"x\"}");
        TestSupport.idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(detail(page).getChildFragmentManager().getFragments().isEmpty());
    }
}
