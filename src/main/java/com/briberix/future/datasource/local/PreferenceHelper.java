package com.briberix.future.datasource.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.briberix.future.AppContext;

/**
 * The app's plain key-value settings (e.g. the web view cache tag), kept in the shared
 * preferences file "app_preferences" of the application.
 */
public class PreferenceHelper {
    private static final String FILE_NAME = "app_preferences";

    private static PreferenceHelper instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to the running application; a new application instance gets a new helper.
     */
    public static synchronized PreferenceHelper getInstance() {
        Context app = AppContext.getInstance().getApplicationContext();
        // The context is compared by identity, so a helper built for an earlier application
        // context is replaced rather than reused.
        if (instance == null || instance.context != app) {
            instance = new PreferenceHelper(app);
        }
        return instance;
    }

    /**
     * Returns null when the key was never written.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply makes the value visible at once to getString, but writes to disk later and reports
        // no failure.
        preferences.edit().putString(key, value).apply();
    }
}
