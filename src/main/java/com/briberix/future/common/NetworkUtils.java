/*
 * Answers connectivity questions by asking ConnectivityManager or WifiManager through the
 * application context on each call, with no caching. observeNetworkConnected hands every caller
 * one shared LiveData. That LiveData listens for CONNECTIVITY_ACTION broadcasts only while it has
 * active observers and re-reads isNetworkConnected on each broadcast. Every method reads
 * AppContext.getInstance(), so the Application must have been created before any of them runs.
 */
package com.briberix.future.common;

import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.briberix.future.AppContext;

/**
 * Network state from the connectivity and wifi services.
 */
public class NetworkUtils {

    private static ConnectedLiveData connectedLiveData;

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so callers see
        // "not connected" or "none".
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * The wifi MAC address, or an empty string when the wifi service gives none.
     */
    public static String getMacAddress() {
        WifiManager wm = (WifiManager) AppContext.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    /**
     * "wifi", "2g", "3g", "4g" or "mobile" for the active network, "none" without one.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but is not connected still counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than wifi or mobile, for example ethernet, is reported as "mobile". Only
        // TYPE_MOBILE goes on to the subtype check.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Groups the mobile radio subtype by generation. For example, NETWORK_TYPE_HSPA gives
        // "3g", LTE gives "4g", and any subtype not listed falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /**
     * Whether the network is connected: the current state once observed, then each change.
     */
    public static synchronized LiveData<Boolean> observeNetworkConnected() {
        // Created once and shared, so every observer sees the same value and the receiver is
        // registered at most once at a time. The method is synchronized so two first calls cannot
        // create two instances.
        if (connectedLiveData == null) {
            connectedLiveData = new ConnectedLiveData();
        }
        return connectedLiveData;
    }

    private static class ConnectedLiveData extends LiveData<Boolean> {

        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update();
            }
        };

        private void update() {
            Boolean connected = isNetworkConnected();
            // getValue is null before the first update, so the first call always sets a value.
            // Later broadcasts that leave the state unchanged do not re-notify observers.
            if (!connected.equals(getValue())) {
                setValue(connected);
            }
        }

        @Override
        protected void onActive() {
            // Publishes the current state before registering, so a newly active observer gets a
            // value even if no connectivity broadcast arrives.
            update();
            AppContext.getInstance().getApplicationContext()
                    .registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        protected void onInactive() {
            // Undoes the registration done in onActive. LiveData alternates the two calls, so the
            // receiver is never unregistered without having been registered.
            AppContext.getInstance().getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
