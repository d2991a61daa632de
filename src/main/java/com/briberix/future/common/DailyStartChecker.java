package com.briberix.future.common;

import com.briberix.future.datasource.local.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Tells whether this is the app's first start of the day; the day of the last start is kept in
 * the preferences.
 */
public class DailyStartChecker {

    private static final String KEY_LAST_START_DAY = "last_start_day";

    /**
     * True on the first call of a calendar day (local time), which also records the day; false on
     * every later call that day.
     */
    public static synchronized boolean isFirstStartOfDay() {
        // Formats the local date as yyyyMMdd with Locale.US so the stored value is plain digits
        // and equal strings mean the same calendar day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String lastDay = PreferenceHelper.getInstance().getString(KEY_LAST_START_DAY);
        // Nothing is stored on the very first start, so equals gives false and that start counts
        // as first of the day.
        if (today.equals(lastDay)) {
            return false;
        }
        PreferenceHelper.getInstance().putString(KEY_LAST_START_DAY, today);
        return true;
    }
}
