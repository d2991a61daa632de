package com.briberix.future.view.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports progress and title of a WebView to its screen through {@link WebChromeCallback} and
 * leaves file choosing to the subclass.
 */
public abstract class BaseWebChromeClient extends WebChromeClient {
    private final WebChromeCallback callback;

    public BaseWebChromeClient(WebChromeCallback callback) {
        this.callback = callback;
    }

    public abstract void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);

    public abstract void startFileChooserForPreVersion(ValueCallback<Uri> valueCallback, String acceptType);

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Reports the view's current url, not one passed by the WebView with the event.
        callback.onProgressChanged(view.getUrl(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        callback.onReceivedTitle(view.getUrl(), title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        startFileChooserForLollipop(filePathCallback, fileChooserParams);
        // Returning true means the subclass must answer filePathCallback, with null on cancel, or
        // the page will not open a chooser again.
        return true;
    }

    /**
     * Called by the WebView of Android 4.1 to 4.4 (not part of the public API).
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // The capture argument is not passed on.
        startFileChooserForPreVersion(valueCallback, acceptType);
    }

    /**
     * Every event the article page and the web page listen to; each screen overrides the ones it
     * uses.
     */
    public interface WebChromeCallback {
        /**
         * The only event every screen must handle; the title event is optional.
         */
        void onProgressChanged(String url, int newProgress);

        default void onReceivedTitle(String url, String title) {
        }
    }
}
