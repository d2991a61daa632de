// Stand-in for com.baidu.mobads.SplashAd (Baidu Mobads SDK splash ad; no registry serves it).
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * There is no ad network here: every splash ad fails. The failure is posted to the main looper, as
 * the real SDK reports after its request, so the caller's start flow goes on.
 */
public class SplashAd {

    public SplashAd(Context context, ViewGroup adContainer, final SplashAdListener listener, String placeId,
                    boolean canClick) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("no ad network");
                }
            });
        }
    }
}
