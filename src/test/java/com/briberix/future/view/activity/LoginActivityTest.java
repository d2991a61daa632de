/*
 * Drives LoginActivity under Robolectric. Each test builds the screen, types into its fields and
 * clicks. It then lets pending work finish with TestSupport.idle() before checking the latest
 * toast, AccountManager, whether the activity is finishing, and the EventBusLogin events caught by
 * this test's own subscriber. WeChat cases install a package named com.tencent.mm into the shadow
 * package manager and set a UMShareAPI account. tearDown unregisters from EventBus and clears that
 * account, so nothing carries over into the next test.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.common.WaitDialogHelper;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.EventBusLogin;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: login by mobile and password, WeChat login, and the links to register and reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Filled only by onLogin while this instance is registered; JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<EventBusLogin> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.api();
        // Registration needs at least one @Subscribe method, which onLogin supplies; without it no
        // event reaches the list and events.get(0) in the first test throws
        // IndexOutOfBoundsException.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // A profile left set here would make a later test's WeChat click succeed instead of being
        // refused.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        TestSupport.done();
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onLogin(EventBusLogin event) {
        events.add(event);
    }

    @Test
    public void mobileAndPasswordLogInSaveTheAccountAndPostTheEvent() {
        Activity login = open();
        TestSupport.idle();
        // No com.tencent.mm package is installed in this test, so the WeChat button is hidden; the
        // WeChat tests install it and see the reverse.
        assertFalse(login.findViewById(R.id.wx_login_btn).isShown());
        type(login, R.id.user_mobile, "13800138000");
        type(login, R.id.password, "123456");
        // An 11-digit mobile starting with 13 and a 6-character password are enough to enable the
        // button; one character less disables it, as the third test shows.
        assertTrue(login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        TestSupport.idle();
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("10001", AccountManager.getUserInfo().id);
        assertTrue(login.isFinishing());
        // Throws IndexOutOfBoundsException, failing the test, if no login event was posted.
        assertTrue(events.get(0).isLoginSuc());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity login = open();
        type(login, R.id.user_mobile, "13800138000");
        type(login, R.id.password, "654321");
        login.findViewById(R.id.login).performClick();
        TestSupport.idle();
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLoggedIn());
        // A refused login keeps the screen open for another try.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBadMobileOrAShortPasswordKeepsLoginDisabled() {
        Activity login = open();
        type(login, R.id.password, "123456");
        // The password is typed first, so the toast here comes from the mobile change alone;
        // 12800138000 starts with 12.
        type(login, R.id.user_mobile, "12800138000");
        assertEquals(login.getString(R.string.tip_wrong_phone_number), ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.login).isEnabled());

        type(login, R.id.user_mobile, "13800138000");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.password, "12345");
        assertFalse(login.findViewById(R.id.login).isEnabled());
        // Focus goes into the password field and then leaves it; the short-password toast is
        // checked after that move.
        login.findViewById(R.id.password).requestFocus();
        login.findViewById(R.id.user_mobile).requestFocus();
        assertEquals(login.getString(R.string.tip_password_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginIsRefusedWithoutAnAccountAndAcceptedWithOne() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity login = open();
        TestSupport.idle();
        assertTrue(login.findViewById(R.id.wx_login_btn).isShown());
        assertFalse(login.findViewById(R.id.user_mobile).isShown());
        login.findViewById(R.id.wx_login_btn).performClick();
        TestSupport.idle();
        // No WeChat account is set yet, so authorisation fails and nobody is logged in.
        assertEquals(login.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isLoggedIn());

        Map<String, String> profile = new HashMap<>();
        profile.put("unionid", "union-1");
        profile.put("openid", "open-1");
        profile.put("name", "微信小明");
        // The nickname checked below comes from the name key of this profile.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, profile);
        login.findViewById(R.id.wx_login_btn).performClick();
        TestSupport.idle();
        assertTrue(AccountManager.isLoggedIn());
        assertEquals("微信小明", AccountManager.getUserInfo().nickname);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aDoubleTapOnWeChatLoginShowsOneWaitAndAHideAtOnceRemovesIt() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginActivity login = (LoginActivity) open();
        // Two taps before idling; once things settle, no fragment tagged wait may be left behind.
        login.findViewById(R.id.wx_login_btn).performClick();
        login.findViewById(R.id.wx_login_btn).performClick();
        TestSupport.idle();
        assertNull(login.getSupportFragmentManager().findFragmentByTag("wait"));
        // Show and hide with no idle in between must still leave no wait fragment.
        WaitDialogHelper.showWait(login);
        WaitDialogHelper.hideWait(login);
        TestSupport.idle();
        assertNull(login.getSupportFragmentManager().findFragmentByTag("wait"));
    }

    @Test
    public void theLinksOpenResetAndRegisterWithTheTypedMobile() {
        Activity login = open();
        type(login, R.id.user_mobile, "13900139000");
        login.findViewById(R.id.forget).performClick();
        Intent reset = TestSupport.nextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), reset.getComponent().getClassName());
        // Reset opens RegisterActivity with type 1 and the typed phone while login stays open;
        // register uses type 0 and finishes login.
        assertEquals(1, reset.getIntExtra("type", -1));
        assertEquals("13900139000", reset.getStringExtra("phone"));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.register).performClick();
        assertEquals(0, TestSupport.nextStartedActivity().getIntExtra("type", -1));
        assertTrue(login.isFinishing());
    }

    private static Activity open() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * setText fires the fields' text watchers, which is how these tests trigger validation without
     * key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
