package com.briberix.future;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.common.CacheManager;
import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.AccountManager;

/**
 * The application: sets up the debug log, the database, the cache manager and the router before
 * any screen starts.
 */
public class AppContext extends Application {

    /**
     * Null until onCreate runs.
     */
    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, because getInstance is used by helpers such as
        // AppVersionUtils and CommonUtils.
        instance = this;
        DebugLog.initDebuggable(this);
        AccountManager.init(this);
        CacheManager.init(this);
        // Must follow AccountManager.init, since the night-mode setting is read through it.
        AppCompatDelegate.setDefaultNightMode(AccountManager.isNightMode()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // Log and debug mode are set before init, or ARouter ignores them.
        if (DebugLog.isDebuggable()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }
}
