package com.briberix.future.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.briberix.future.datasource.db.BaseArticleDao;
import com.briberix.future.datasource.db.ChannelEntityDao;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.UserInfo;
import com.briberix.future.view.activity.CategoryTabEditActivity;
import com.briberix.future.view.widget.CategoryChannel.ChannelItem;
import com.briberix.future.viewmodel.activity.SeenViewModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What AccountManager keeps for the app: the login across a restart, and the seen and channel tables. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginSurvivesARestartUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.id = "10001";
        AccountManager.saveToken("tok-9");
        AccountManager.saveUserInfo(user);

        AccountManager.init(app);
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("tok-9", AccountManager.getToken());
        assertEquals("10001", AccountManager.getUserInfo().id);

        AccountManager.clearLoginState();
        AccountManager.init(app);
        assertFalse(AccountManager.isLoggedIn());
        assertFalse(AccountManager.getUserInfo().isLogin());
    }

    @Test
    public void seenListShowsTheLastOpenedFirst() {
        BaseArticleDao dao = AccountManager.getDaoSession().getBaseArticleDao();
        long t = 1700000000000L;
        for (int i = 0; i < 12; i++) {
            dao.insertOrReplace(seen("a" + i, t + i * 1000));
        }
        dao.insertOrReplace(seen("a0", t + 60000)); // opened again

        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            SeenViewModel model = new SeenViewModel(RuntimeEnvironment.getApplication());
            model.refresh();
            shadowOf(Looper.getMainLooper()).idle();
            List<String> ids = new ArrayList<>();
            for (BaseArticle a : model.getArticles().getValue()) {
                ids.add(a.getId());
            }
            assertEquals(Arrays.asList("a0", "a11", "a10", "a9", "a8", "a7", "a6", "a5", "a4", "a3"), ids);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void channelsComeBackBySelectionInTheirOrder() {
        ChannelEntityDao dao = AccountManager.getDaoSession().getChannelEntityDao();
        // As TabViewModel first stores the server's categories: all selected, in its order.
        dao.insertOrReplaceInTx(new ChannelItem(30L, "c", 1, 2), new ChannelItem(10L, "a", 1, 0),
                new ChannelItem(40L, "d", 1, 3), new ChannelItem(20L, "b", 1, 1));
        CategoryTabEditActivity screen = Robolectric.buildActivity(CategoryTabEditActivity.class).setup().get();
        assertEquals(Arrays.asList(10L, 20L, 30L, 40L), ids(screen.getSelectedChannels()));

        List<ChannelItem> all = screen.getSelectedChannels();
        screen.saveChannels(true, Arrays.asList(all.get(3), all.get(1)), Arrays.asList(all.get(2), all.get(0)));
        assertEquals(Arrays.asList(40L, 20L), ids(screen.getSelectedChannels()));
        assertEquals(Arrays.asList(30L, 10L), ids(screen.getUnselectedChannels()));
        assertEquals(4, dao.count());
    }

    private static BaseArticle seen(String id, long time) {
        BaseArticle a = new BaseArticle();
        a.setId(id);
        a.setTitle(id);
        a.setRead(true);
        a.setRead_time("" + time);
        return a;
    }

    private static List<Long> ids(List<ChannelItem> items) {
        List<Long> ids = new ArrayList<>();
        for (ChannelItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
