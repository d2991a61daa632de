package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.briberix.future.view.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the comments page of article 1028 (27 comments; 3 hot; c27 newest, unliked, by 读者3). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    private static RecyclerView comments(ArticleMainActivity page) {
        // The label must already show the total of 27 before the tap opens the list.
        assertEquals("27跟帖", ((TextView) page.findViewById(R.id.comment_count_right_top)).getText().toString());
        page.findViewById(R.id.comment_count_right_top).performClick();
        TestSupport.idle();
        return page.findViewById(R.id.comments_xrv);
    }

    /**
     * Scrolling to the last item triggers the next page load; it returns the count after that
     * load, so two equal results in a row mean no page is left.
     */
    private static int scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
        return list.getAdapter().getItemCount();
    }

    /** Row 5 is the newest comment: hot title, 3 hot comments, new title, then the new ones. */
    private static View row(RecyclerView list, int position) {
        // Scrolling first binds the row, so findViewHolderForAdapterPosition has a holder to
        // return.
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static DialogFragment commentDialog(ArticleMainActivity page) {
        // The comments page is the second fragment in the activity's manager, and the post dialog
        // is its child fragment.
        Fragment comments = page.getSupportFragmentManager().getFragments().get(1);
        return (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("comment_dialog_in_item");
    }

    /**
     * Sets the text, taps send, then idles so the request and the dialog's closing both finish.
     */
    private static void send(DialogFragment dialog, String text) {
        ((TextView) dialog.getView().findViewById(R.id.comment_et)).setText(text);
        dialog.getView().findViewById(R.id.send_comment).performClick();
        TestSupport.idle();
    }

    @Test
    public void commentsArePagedAndAPostedCommentReloadsTheFirstPage() {
        AccountManager.saveToken(api.tokenFor(ArticlePageTest.DEMO));
        ArticleMainActivity page = ArticlePageTest.open("1028");
        RecyclerView list = comments(page);
        assertEquals(15, list.getAdapter().getItemCount());
        // Each page adds up to 10 comments: 15 (2 titles, 3 hot, 10 new), then 25, then 32 once
        // all 27 new comments plus the 3 hot ones and 2 titles are loaded; a further scroll stays
        // at 32.
        assertEquals("25 32 32", scrollToEnd(list) + " " + scrollToEnd(list) + " " + scrollToEnd(list));

        page.findViewById(R.id.post_comment_tv).performClick();
        TestSupport.idle();
        DialogFragment dialog = commentDialog(page);
        // The surrounding spaces are trimmed, as the row text checked below shows.
        send(dialog, " 好文章 ");
        assertFalse(dialog.isAdded());
        // A successful post closes the dialog and reloads only the first page, so the count falls
        // back to 15.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("好文章", ((TextView) row(list, 5).findViewById(R.id.comment_content)).getText().toString());
        assertEquals("the reloaded list pages again", 25, scrollToEnd(list));
    }

    @Test
    public void loggedOutPostingGoesToLoginAndAnEmptyCommentIsNotSent() {
        // No token is saved, so both post buttons send the user to login.
        ArticleMainActivity page = ArticlePageTest.open("1028");
        RecyclerView list = comments(page);
        page.findViewById(R.id.post_comment_tv).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());
        row(list, 5).findViewById(R.id.comment_btn).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStartedActivity().getComponent().getClassName());

        AccountManager.saveToken(api.tokenFor(ArticlePageTest.DEMO));
        page.findViewById(R.id.post_comment_tv).performClick();
        TestSupport.idle();
        DialogFragment dialog = commentDialog(page);
        // Text of only spaces counts as empty: a toast appears and the dialog stays open.
        send(dialog, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
        dialog.getView().findViewById(R.id.cancel_comment).performClick();
        TestSupport.idle();
        assertFalse(dialog.isAdded());
        // Neither the empty send nor the cancel produced a submit request to the server.
        assertFalse(api.requestLog().stream().anyMatch(r -> r.contains("comment/article-submit")));
    }

    @Test
    public void aCommentIsLikedOnceAndItsReplyButtonQuotesIt() {
        AccountManager.saveToken(api.tokenFor(ArticlePageTest.DEMO));
        ArticleMainActivity page = ArticlePageTest.open("1028");
        RecyclerView list = comments(page);
        row(list, 5).findViewById(R.id.like_layout).performClick();
        TestSupport.idle();
        // The second tap must not send another like request, as the count of one in the log
        // proves.
        row(list, 5).findViewById(R.id.like_layout).performClick();
        TestSupport.idle();
        assertEquals(1, api.requestLog().stream().filter(r -> r.contains("comment/like")).count());
        assertEquals(1, ApiClient.getService().getCommentList("1028", 1).blockingFirst().getData().newList.get(0).isLike);
        ViewGroup like = row(list, 5).findViewById(R.id.like_layout);
        // The like layout's second child shows the like count.
        assertEquals("1", ((TextView) like.getChildAt(1)).getText().toString());

        row(list, 5).findViewById(R.id.comment_btn).performClick();
        TestSupport.idle();
        // The reply dialog is held by the activity's own manager under its own tag, not by the
        // comments fragment.
        DialogFragment reply = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("comment_dialog_reply");
        assertEquals("回复： 读者3", ((TextView) reply.getView().findViewById(R.id.comment_et)).getHint().toString());
        send(reply, "说得对");
        assertEquals("说得对", ((TextView) row(list, 5).findViewById(R.id.comment_content)).getText().toString());
        // The server's copy of the new reply holds c27 at index 2 of its floor list, linking it to
        // the quoted comment.
        assertEquals("c27", ApiClient.getService().getCommentList("1028", 1).blockingFirst().getData().newList.get(0).floor.get(2));
    }
}
