package com.briberix.future.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.briberix.future.datasource.db.DaoMaster;
import com.briberix.future.datasource.db.DaoSession;
import com.briberix.future.model.UserInfo;
import com.google.gson.Gson;

/**
 * The signed-in account and the user's settings, kept in the shared preferences file "account"
 * so they survive a restart, and the database session. init(Context) must run first (in the
 * Application's onCreate).
 */
public class AccountManager {
    private static final String PREFS_NAME = "account";
    private static final String DB_NAME = "future-db";
    private static final String WE_CHAT_PACKAGE = "com.tencent.mm";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_WIFI_IMG = "wifi_img";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_ERROR_WEBVIEW = "error_webview";
    private static final String KEY_GUIDE_STATE = "guide_state";

    private static Context context;
    private static DaoMaster.DevOpenHelper dbHelper;
    private static DaoSession daoSession;

    /**
     * Opens the database and the stored account for this application; calling it again (a new
     * application instance) reopens both.
     */
    public static synchronized void init(Context ctx) {
        if (dbHelper != null) {
            dbHelper.close();
        }
        context = ctx.getApplicationContext();
        dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(dbHelper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The login token, or "" when logged out.
     */
    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    /**
     * Stores the token a login, sign-up or phone binding returned; the user is logged in from now.
     */
    public static void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).commit();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * The last user info saved, or an empty one (isLogin() false) when there is none.
     */
    public static UserInfo getUserInfo() {
        String json = prefs().getString(KEY_USER_INFO, null);
        UserInfo info = json == null ? null : new Gson().fromJson(json, UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        prefs().edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).commit();
    }

    /**
     * The user's config: the saved user info, whose tabs are the money, coin and invites entries.
     */
    public static UserInfo getConfig() {
        return getUserInfo();
    }

    /**
     * Logs out: forgets the token and the user info.
     */
    public static void clearLoginState() {
        prefs().edit().remove(KEY_TOKEN).remove(KEY_USER_INFO).commit();
    }

    /**
     * With WeChat installed the login page offers WeChat login only; without it, mobile and
     * password.
     */
    public static boolean isWeChatLoginOnly() {
        try {
            context.getPackageManager().getPackageInfo(WE_CHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Images load only on Wi-Fi when on.
     */
    public static boolean isWifiImgEnabled() {
        return prefs().getBoolean(KEY_WIFI_IMG, false);
    }

    public static void setWifiImgEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_WIFI_IMG, enabled).apply();
    }

    /**
     * Article font size: 0 small, 1 middle (the default), 2 large.
     */
    public static int getFontSizeIndex() {
        return prefs().getInt(KEY_FONT_SIZE, 1);
    }

    public static void setFontSizeIndex(int index) {
        prefs().edit().putInt(KEY_FONT_SIZE, index).apply();
    }

    public static boolean isNightMode() {
        return prefs().getBoolean(KEY_NIGHT_MODE, false);
    }

    public static void switchNightMode() {
        prefs().edit().putBoolean(KEY_NIGHT_MODE, !isNightMode()).apply();
    }

    /**
     * True when the server said the enhanced web container fails on this device, so pages use
     * the plain one.
     */
    public static boolean isErrorWebviewEnabled() {
        return prefs().getBoolean(KEY_ERROR_WEBVIEW, false);
    }

    public static void setErrorWebviewEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ERROR_WEBVIEW, enabled).apply();
    }

    /**
     * Appended to an article page's url (after its query): the chosen font size.
     */
    public static String getUrlSuffix() {
        return "&font_size=" + getFontSizeIndex();
    }

    /**
     * The first-run guide shows while the guide state is 0.
     */
    public static boolean shouldShowGuide() {
        return prefs().getInt(KEY_GUIDE_STATE, 0) == 0;
    }

    public static void setGuideState(int state) {
        prefs().edit().putInt(KEY_GUIDE_STATE, state).apply();
    }
}
