/*
 * Tests SettingActivity: cache size and clearing, font size, Wi-Fi images and night mode, version
 * check, user rules, and logout. open builds the screen and idles so values loaded on start are
 * shown. Kept settings are checked by reopening the screen and reading AccountManager.
 * checkVersion runs CheckNewVersionService by itself, and the version button uses the answer that
 * service stored. tearDown turns night mode off again because AppCompatDelegate's default mode is
 * static and would reach later tests.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.common.update.CheckNewVersionService;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        TestSupport.done();
    }

    @Test
    public void theCacheSizeIsShownAndCleared() throws IOException {
        SettingActivity settings = open();
        // The file is written after a first open, and the screen is then reopened so the size is
        // measured afresh.
        File cached = new File(settings.getCacheDir(), "images/a.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[1536]);
        settings = open();
        // 1536 bytes is 1.5 × 1024, shown with two decimals as 1.50KB.
        assertEquals("1.50KB", text(settings, R.id.cache_size));

        settings.findViewById(R.id.cache_setting).performClick();
        TestSupport.idle();
        // Clearing deletes the file but keeps the cache directory itself.
        assertEquals("清理完成", text(settings, R.id.cache_size));
        assertFalse(cached.exists());
        assertTrue(settings.getCacheDir().exists());
    }

    @Test
    public void fontSizeWifiImagesAndNightModeAreKept() {
        SettingActivity settings = open();
        // The default font size shows 中; item 2 of the dialog picks 大, which also gives a URL
        // suffix of font_size=2.
        assertEquals("中", text(settings, R.id.font_value));
        settings.findViewById(R.id.font_setting).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("大", text(settings, R.id.font_value));
        settings.findViewById(R.id.wifiimg_setting).performClick();
        // Wi-Fi images and night mode each start off here, and one click on each turns it on.
        settings.findViewById(R.id.night_mode).performClick();
        TestSupport.idle();

        // A freshly opened screen must show the chosen font, proving it was saved.
        assertEquals("大", text(open(), R.id.font_value));
        assertEquals("&font_size=2", AccountManager.getUrlSuffix());
        assertTrue(AccountManager.isWifiImgEnabled());
        assertTrue(AccountManager.isNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void versionCheckSaysNoNewVersionOrShowsTheUpdateDialog() {
        // With no newer version announced, the button gives the no-new-version toast and adds no
        // update fragment.
        checkVersion();
        SettingActivity settings = open();
        settings.findViewById(R.id.version).performClick();
        assertEquals(settings.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("update"));

        // The server now announces version 2, "2.0"; the service has to run again before the
        // button sees it.
        api.setLatestVersion(2, "2.0", false);
        checkVersion();
        settings.findViewById(R.id.version).performClick();
        TestSupport.idle();
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void userRulesOpenTheWebPage() {
        AccountManager.saveToken(api.tokenFor("13800138000"));   // settings are reached from the login-gated mine tab
        open().findViewById(R.id.user_rules).performClick();
        Intent web = TestSupport.nextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
    }

    @Test
    public void logoutClearsTheAccount() {
        AccountManager.saveToken(api.tokenFor("13800138000"));
        UserInfo user = new UserInfo();
        user.id = "10001";
        AccountManager.saveUserInfo(user);
        SettingActivity settings = open();
        settings.findViewById(R.id.logout).performClick();
        TestSupport.idle();
        assertFalse(AccountManager.isLoggedIn());
        // After logout getUserInfo still returns an object, but its id is null.
        assertNull(AccountManager.getUserInfo().id);
        assertTrue(settings.isFinishing());
    }

    private static SettingActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TestSupport.idle();
        return settings;
    }

    /** What the app does at start: CheckNewVersionService asks the server and keeps the answer. */
    private static void checkVersion() {
        // Creates the service and delivers one start command (flags 0, start id 1); idle lets its
        // request finish.
        Robolectric.buildService(CheckNewVersionService.class).create().startCommand(0, 1);
        TestSupport.idle();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
