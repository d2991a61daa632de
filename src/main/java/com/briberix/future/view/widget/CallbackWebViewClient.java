package com.briberix.future.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * Reports the page events of a WebView to its screen through {@link WebViewCallback}. Each
 * navigation is reported once: an http(s) page at its start (onUrlIntercepted) and when it enters
 * the history (onUrlChanged); any other scheme (e.g. tencent://) is not loaded but handed to both
 * at once, for the screen to open. A video the page loads is handed to the screen
 * (onVideoFound, on a background thread) instead of playing inside the page.
 */
public class CallbackWebViewClient extends WebViewClient {
    /**
     * Matched against the lowercased path, so query strings do not count. For example, "a.MP4?x=1"
     * matches.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".m3u8", ".flv", ".3gp", ".webm", ".mov"};
    private final WebViewCallback callback;

    public CallbackWebViewClient(Context context, WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // False lets the WebView load http(s) itself; true below cancels the load.
            return false;
        }
        callback.onUrlIntercepted(url);
        // Both are called here because such a url never starts a page or enters the history.
        callback.onUrlChanged(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.onPageStarted(url);
        // Both overloads are called, so a screen may listen to either.
        callback.onPageStarted();
        callback.onUrlIntercepted(url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        callback.onUrlChanged(url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Only called on Android M and later.
        callback.onWebViewReady();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onPageFinished(url);
        // Both events fire on every finish.
        callback.onPageLoaded(url);
    }

    /**
     * Called before Android M only, and only for the main page.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        callback.onPageLoadFailed(errorCode, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String url = request.getUrl().toString();
        // Only a failure of the main page counts as a failed load.
        if (request.isForMainFrame()) {
            callback.onPageLoadFailed(error.getErrorCode(), url);
        } else {
            callback.onIgnoredEvent(url, String.valueOf(error.getDescription()));
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP errors of any frame, the main page included, only go to onIgnoredEvent. The message
        // reads, for example, "HTTP 404".
        callback.onIgnoredEvent(request.getUrl().toString(), "HTTP " + errorResponse.getStatusCode());
    }

    /**
     * Also reached from the WebResourceRequest variant on newer systems; runs on a background
     * thread.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Runs on a background thread, so the callback must not touch views directly.
        if (isVideo(url)) {
            callback.onVideoFound(url);
            // An empty body keeps the page's player from getting the video; returning null lets
            // the WebView load the request normally.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        return null;
    }

    private static boolean isVideo(String url) {
        String path = Uri.parse(url).getPath();
        // Urls without a path never count as video.
        if (path == null) return false;
        path = path.toLowerCase();
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) return true;
        }
        return false;
    }

    /**
     * Every event the article page and the web page listen to; each screen overrides the ones it
     * uses.
     */
    public interface WebViewCallback {
        /** The view goes to a url: an http(s) page starting, or another scheme left to the screen. */
        default void onUrlIntercepted(String url) {
        }

        /** The url of the page changed (it entered the history), or another scheme was met. */
        default void onUrlChanged(String newUrl) {
        }

        /** The main page could not be loaded. */
        void onPageLoadFailed(int errorCode, String failingUrl);

        default void onPageStarted(String url) {
        }

        default void onPageStarted() {
        }

        default void onPageFinished(String url) {
        }

        default void onPageLoaded(String url) {
        }

        /** The page loads this video; called on a background thread. */
        default void onVideoFound(String url) {
        }

        /** A sub-resource or HTTP error the client does not act on. */
        default void onIgnoredEvent(String url, String msg) {
        }

        /** The page's content became visible. */
        default void onWebViewReady() {
        }
    }
}
