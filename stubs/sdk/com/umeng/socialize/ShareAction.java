// Stand-in for com.umeng.socialize.ShareAction (Umeng social SDK sharing; no registry serves it). There is no
// third-party app here: a share is recorded (getLastShare) and reported to the listener as done, unless a
// test or run asked for the next one to fail.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction lastShare;
    private static Throwable nextError;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    /**
     * The activity is ignored here; the real SDK opens the other app from it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * The image is dropped here, while the real SDK shares it.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Records the share, then tells the listener onStart at once and the outcome posted to the main
     * looper, as it comes back from the other app.
     */
    public void share() {
        final Throwable error;
        synchronized (ShareAction.class) {
            lastShare = this;
            error = nextError;
            nextError = null;
        }
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(platform, error);
                } else {
                    listener.onResult(platform);
                }
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    /** The last share handed over, or null. */
    public static synchronized ShareAction getLastShare() {
        return lastShare;
    }

    /** Makes the next share report onError with the given cause. */
    public static synchronized void failNextShare(Throwable error) {
        nextError = error;
    }

    /** Forgets the last share and any outcome asked for. */
    public static synchronized void reset() {
        lastShare = null;
        nextError = null;
    }
}
