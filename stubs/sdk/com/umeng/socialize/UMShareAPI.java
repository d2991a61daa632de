// Stand-in for com.umeng.socialize.UMShareAPI (Umeng social SDK: third-party sign-in and sharing; no registry
// serves it). There is no third-party app here: sign-in answers with the account a test or run gave
// through setAccount, and refuses otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** Action codes the real SDK passes to the listener. */
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Gives sign-in on the platform an account: the profile map getPlatformInfo hands back (keys as
     * the real SDK's: unionid, openid, name, profile_image_url, gender, language, city, province,
     * country...). null takes it away, so sign-in refuses again.
     */
    public static synchronized void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<>(profile));
        }
    }

    private static synchronized Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> profile = accounts.get(platform);
        return profile == null ? null : new HashMap<>(profile);
    }

    /** The real SDK reads the third-party app's answer here; the stand-in has none to read. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Signs in on the platform and hands back the profile; refuses with onError when no account was
     * given. The answer is posted to the main looper, as it comes back from the other app.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        // The activity is unused here; the real SDK launches the other app from it.
        final Map<String, String> profile = account(platform);
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("no " + platform + " account signed in"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** Removes the app's authorisation on the platform; always completes (the account stays). */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }
}
