package com.briberix.future.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.briberix.future.AppContext;

import java.util.List;
import java.util.Map;

/**
 * Front for the analytics and push SDKs. Neither SDK is part of this build, so page sessions,
 * events and push tags are written to the log; the channel and the Baidu ad place id come from the
 * manifest's meta-data.
 */
public class SdkManager {

    private static final String TAG = "SdkManager";

    private static String channel;
    private static String baiduPlaceId;

    public static void onResume(Context context) {
        Log.i(TAG, "session resume: " + context.getPackageName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session pause: " + context.getPackageName());
    }

    /**
     * Read once and cached. A missing entry caches the empty string, which is not null, so the
     * manifest is not read again.
     */
    public static synchronized String getChannel() {
        if (channel == null) {
            channel = readMetaData("CHANNEL");
        }
        return channel;
    }

    public static synchronized String getBaiduPlaceId() {
        if (baiduPlaceId == null) {
            baiduPlaceId = readMetaData("BAIDU_PLACE_ID");
        }
        return baiduPlaceId;
    }

    public static void syncPushTags(List<String> tags) {
        Log.i(TAG, "push tags: " + tags);
    }

    public static void reportEvent(Context context, String eventId) {
        Log.i(TAG, "event: " + eventId);
    }

    public static void reportEventWithParams(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event: " + eventId + " " + params);
    }

    /**
     * The meta-data value under the key, or an empty string when the manifest has none.
     */
    private static String readMetaData(String key) {
        Context context = AppContext.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // String.valueOf is used because a numeric meta-data value is stored as a number, not
            // a String.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
