package com.briberix.future.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.NativeShareItem;
import com.briberix.future.view.activity.ArticleMainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the share dialog of article 1001 hands the article to ShareUtils; outcomes and reports reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ApiStandIn api;
    private ArticleMainActivity page;
    private String url;

    @Before
    public void setUp() {
        api = TestSupport.api();
        // The test double is reset before each test, so the last share and any queued failure
        // start empty.
        ShareAction.reset();
        AccountManager.saveToken(api.tokenFor(ArticlePageTest.DEMO));
        page = ArticlePageTest.open("1001");
        url = api.origin() + "/web/article/1001";
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    private DialogFragment openShareDialog() {
        page.findViewById(R.id.to_share).performClick();
        TestSupport.idle();
        // The share dialog is found by its tag, share_dialog, on the article's detail.
        return ArticlePageTest.dialog(ArticlePageTest.detail(page), "share_dialog");
    }

    /**
     * Depth-first search that tests a view before its children and returns the first match in
     * child order, or null when none matches.
     */
    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void shareTo(int action) {
        DialogFragment dialog = openShareDialog();
        // Targets are matched by the NativeShareItem in their tag, not by text, and every pick
        // must close the dialog.
        find(dialog.getView(), v -> v.getTag() instanceof NativeShareItem && ((NativeShareItem) v.getTag()).action == action)
                .performClick();
        TestSupport.idle();
        assertFalse(dialog.isAdded());
    }

    private String lastShareReport() {
        // Reads the newest share report as text; with no reports recorded, the index -1 throws.
        return api.shareReports().get(api.shareReports().size() - 1).toString();
    }

    @Test
    public void aPlatformGetsTheArticleAndItsOutcomeIsReported() {
        shareTo(NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FRIEND);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        assertEquals(url, ShareAction.getLastShare().getWeb().getUrl());
        assertEquals("推荐文章 1", ShareAction.getLastShare().getWeb().getTitle());
        assertEquals("{type=1, to=103, show=1, copy=0, url=" + url + ", status=1, userId=10001}", lastShareReport());

        // The queued failure must change only the next report's status, from 1 to 0, while the
        // other fields stay as for a success.
        ShareAction.failNextShare(new IllegalStateException("not installed"));
        shareTo(NativeShareItem.TYPE_SHARE_TO_WEI_BO);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.getLastShare().getPlatform());
        assertEquals("{type=1, to=101, show=1, copy=0, url=" + url + ", status=0, userId=10001}", lastShareReport());
    }

    @Test
    public void theClipboardAndTheSystemSheetGetTheLink() {
        shareTo(NativeShareItem.TYPE_SHARE_TO_CLIPBOARD);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("{type=1, to=105, show=1, copy=1, url=" + url + ", status=1, userId=10001}", lastShareReport());

        shareTo(NativeShareItem.TYPE_SHARE_TO_SYSTEM);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("推荐文章 1 " + url, send.getStringExtra(Intent.EXTRA_TEXT));
        // The clipboard copy and the system sheet each add one report, so there are two in all.
        assertEquals(2, api.shareReports().size());
    }

    @Test
    public void anArticleIsReportedWithTheChosenReasonAndTheReporter() {
        // User info is saved first so the report carries the reporter's userId.
        AccountManager.saveUserInfo(ApiClient.getService().getUserInfo().blockingFirst().getData());
        DialogFragment dialog = openShareDialog();
        find(dialog.getView(), v -> v instanceof TextView && "举报".contentEquals(((TextView) v).getText())).performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Reason item 1 is clicked; the report must name that reason, show the submitted toast and
        // close the share dialog.
        shadowOf(reasons).clickOnItem(1);
        TestSupport.idle();
        assertEquals("举报已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("{kind=1, type=2, articleId=1001, userId=10001, reason=标题夸张, templateId=0}",
                api.articleReports().get(0).toString());
        assertFalse(dialog.isAdded());
    }
}
