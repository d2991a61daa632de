package com.briberix.future.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The full-featured web view for app pages: JavaScript (the JsBridge needs it), DOM storage,
 * databases, page caching and the page's own viewport. Used unless
 * AccountManager.isErrorWebviewEnabled() says this device's WebView misbehaves.
 */
public class WebContainer extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public WebContainer(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lays the page out at its declared viewport width, and overview mode zooms out so that
        // width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Media may start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // The mixed content mode exists only from API 21; older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
