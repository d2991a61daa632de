package com.briberix.future.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The plain web view for devices whose WebView misbehaves (AccountManager.isErrorWebviewEnabled()):
 * only JavaScript (the JsBridge needs it) and DOM storage, no cache, drawn in software.
 */
public class NormalWebContainer extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public NormalWebContainer(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Every load goes to the network, so nothing this device's WebView cached earlier is shown
        // again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A software layer renders the view on the CPU instead of through hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
