// Stand-in for the Baidu Mobads SDK: splash events.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String errorMsg);

    void onAdClick();
}
