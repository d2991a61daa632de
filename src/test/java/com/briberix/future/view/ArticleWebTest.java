package com.briberix.future.view;

import static com.briberix.future.view.ArticlePageTest.detail;
import static com.briberix.future.view.ArticlePageTest.dialog;
import static com.briberix.future.view.ArticlePageTest.open;
import static com.briberix.future.view.ArticlePageTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.CommentData;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.fragment.ArticleDetaiFragment;
import com.briberix.future.view.widget.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 5, the article's web side: the page's messages, the network-error layer and a video the page loads. */
@RunWith(RobolectricTestRunner.class)
public class ArticleWebTest {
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
    public void webMessagesOpenCommentsDialogsReplyCheckVolumeAndFallThrough() {
        // Logging in as the demo account first lets the reply sent further down be posted instead
        // of being sent to login.
        AccountManager.saveToken(api.tokenFor(ArticlePageTest.DEMO));
        ArticleMainActivity page = open("1028");
        ArticleDetaiFragment detail = detail(page);
        ViewPager pager = page.findViewById(R.id.view_pager);
        // A new bridge instance is never attached to the WebView, yet its messages change the open
        // page, so the bridge reaches the screen through state it shares with it.
        JsBridge bridge = new JsBridge();
        bridge.postMessage(10005, "");
        TestSupport.idle();
        // Message 10005 turns the pager to item 1; the back key then returns it to item 0 instead
        // of closing the page.
        assertEquals(1, pager.getCurrentItem());
        page.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        bridge.postMessage(10006, "");
        TestSupport.idle();
        assertTrue(dialog(detail, "comment_dialog").isAdded());
        // The plain comment dialog is closed so the reply dialog that message 10011 opens is the
        // one read below.
        dialog(detail, "comment_dialog").dismissAllowingStateLoss();
        // The payload carries a comment id and a nickname: the nickname ends up in the input hint,
        // and the posted reply keeps the id as the first entry of its floor list.
        bridge.postMessage(10011, "{\"id\":\"c3\",\"nickname\":\"读者4\"}");
        TestSupport.idle();
        View reply = dialog(detail, "comment_dialog_in").getView();
        assertEquals("回复： 读者4", ((TextView) reply.findViewById(R.id.comment_et)).getHint().toString());
        ((TextView) reply.findViewById(R.id.comment_et)).setText("同意");
        reply.findViewById(R.id.send_comment).performClick();
        TestSupport.idle();
        // Reads page 1 of the comments straight from the API service; the newest comment sits at
        // index 0 of newList.
        CommentData.CommentBean posted = ApiClient.getService().getCommentList("1028", 1).blockingFirst().getData().newList.get(0);
        assertEquals("同意 c3", posted.content + " " + posted.floor.get(0));

        AudioManager audio = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
        // A music-stream volume of 1 is low enough for message 10014 to show the low-volume toast.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        bridge.postMessage(10014, "");
        TestSupport.idle();
        assertEquals("温馨提示：音量过低", ShadowToast.getTextOfLatestToast());
        // Paging to item 1 and back leaves the article page showing before the swipe probe.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertFalse("swipe stays locked after the volume check", swipeFinishes(page));

        // Message 10003 copies its payload text to the clipboard.
        bridge.postMessage(10003, "复制我");
        TestSupport.idle();
        assertEquals("复制我", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void aFailedPageShowsTheErrorLayerUntilReloadAndAReportedVideoPlaysUntilTheNextPage() {
        // No token is saved here, so the page runs as a logged-out user.
        ArticleMainActivity page = open("1001");
        WebView web = web(page);
        // The URL the article page loaded is reused so the error is reported for that same load.
        String article = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, article, null);
        // The error comes after onPageStarted for the same URL; the history update that follows
        // records a different URL, which the retry must load.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", article);
        String redirected = article + "&redirected=1";
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, redirected, false);
        // The failed load hides the WebView and shows the error layer in its place.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_neterror_layout).getVisibility());
        page.findViewById(R.id.web_neterror_btn).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.web_neterror_layout).getVisibility());
        // The retry loads the URL from the last history update, not the one that failed.
        assertEquals(redirected, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, api.origin() + "/media/clip.mp4");
        TestSupport.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.m_player).getVisibility());
        // Starting and recording a different page hides the player again.
        shadowOf(web).getWebViewClient().onPageStarted(web, api.origin() + "/web/other", null);
        shadowOf(web).getWebViewClient().doUpdateVisitedHistory(web, api.origin() + "/web/other", false);
        assertEquals(View.GONE, page.findViewById(R.id.m_player).getVisibility());
        // Unlike the first test, no volume check ran here, so the edge swipe closes the page.
        assertTrue("without a volume check a swipe closes the page", swipeFinishes(page));
    }

    @Test
    public void aQqLinkOpensTheChatWithItsNumber() {
        WebView web = web(open("1001"));
        // The chat link becomes a chat intent that carries the uin value; the second link without
        // the Site parameter yields the same data string, so other query parameters are not
        // copied.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tencent://message/?uin=88776655&Site=future");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=88776655&version=1", TestSupport.nextStartedActivity().getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tencent://message/?uin=88776655");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=88776655&version=1", TestSupport.nextStartedActivity().getDataString());
    }

    /** Drags from the left edge across the screen; true when that closed the page. */
    static boolean swipeFinishes(FragmentActivity page) {
        // Touches go to the decor view so the gesture passes through every view that wraps the
        // content.
        View decor = page.getWindow().getDecorView();
        float width = decor.getWidth();
        long t = SystemClock.uptimeMillis();
        // Down at 2 px from the left edge, moves to 40 px and to half the width, then up at 80%;
        // on a 480 px wide window the points are 2, 40, 240 and 384.
        float[] xs = {2, 40, width * 0.5f, width * 0.8f};
        for (int i = 0; i < xs.length; i++) {
            // The first point is the down event, the last is the up event, and every point between
            // them is a move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares down time t, and event times step 10 ms apart; y stays at 300 and
            // meta state at 0.
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, xs[i], 300, 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        // a released drag settles over the next frames; the page closes when the content has left the screen
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) decor).getChildAt(0).computeScroll();
        TestSupport.idle();
        return page.isFinishing();
    }
}
