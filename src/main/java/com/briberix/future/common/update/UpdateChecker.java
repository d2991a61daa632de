package com.briberix.future.common.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.briberix.future.common.AppVersionUtils;
import com.briberix.future.common.DebugLog;
import com.briberix.future.datasource.local.PreferenceHelper;
import com.google.gson.Gson;

/**
 * Answers from the version info the last check stored (CheckNewVersionService). The info is kept
 * in the preferences, so a forced update found by one run stops the start of the next one.
 */
public class UpdateChecker {

    private static final String KEY_NEW_VERSION_INFO = "new_version_info";

    /**
     * Stores the info of the last check; null (no newer version offered) clears it.
     */
    public static void setNewVersionInfo(NewVersionInfo info) {
        // Stored as JSON, with the empty string meaning no info.
        PreferenceHelper.getInstance().putString(KEY_NEW_VERSION_INFO, info == null ? "" : new Gson().toJson(info));
    }

    public static NewVersionInfo getNewVersionInfo() {
        String json = PreferenceHelper.getInstance().getString(KEY_NEW_VERSION_INFO);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, NewVersionInfo.class);
    }

    /**
     * True when the stored info names a version newer than the installed one.
     */
    public static boolean hasNewVersion() {
        NewVersionInfo info = getNewVersionInfo();
        // Info whose version is not higher than the installed one counts as no update, so info
        // stored before an upgrade is ignored afterwards.
        return info != null && info.getVersionCode() > AppVersionUtils.getVersionCode();
    }

    public static boolean isForceUpdate() {
        // hasNewVersion has already checked the stored info for null before this second read.
        return hasNewVersion() && getNewVersionInfo().getForce() == 1;
    }

    /**
     * Opens the new version's download url in a browser.
     */
    public static void startForceUpdate(Activity activity) {
        NewVersionInfo info = getNewVersionInfo();
        // Without info or a url nothing opens.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // With no app to open the url, the error is only logged and the caller gets no signal.
            DebugLog.error("UpdateChecker", "No browser for " + info.getUrl());
        }
    }
}
