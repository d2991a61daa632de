// Stand-in for com.baidu.mobads.SplashAdListener (Baidu Mobads SDK splash ad callbacks; no registry serves it).
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
