package com.briberix.future.view.widget;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.briberix.future.AppContext;

/**
 * The object web pages reach as {@code window.android}. Every message a page sends goes out as the
 * local broadcast "com.briberix.future.from.web" with the int extra "type" and the String extra
 * "message"; the screen showing the page handles it.
 */
public class JsBridge {
    /**
     * Screens showing a page register a receiver for this action.
     */
    public static final String ACTION_FROM_WEB = "com.briberix.future.from.web";

    /**
     * Called by the page on the WebView's JavaScript thread; the broadcast is delivered on the main
     * thread.
     */
    @JavascriptInterface
    public void postMessage(int type, String message) {
        Intent intent = new Intent(ACTION_FROM_WEB);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        // A local broadcast stays inside the app and reaches every registered receiver. The
        // application context keeps the bridge from holding a screen.
        LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
