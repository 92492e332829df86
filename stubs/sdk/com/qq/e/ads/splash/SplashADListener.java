// Stand-in for the Tencent GDT ad SDK: splash events.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onADPresent();

    void onADExposure();

    void onNoAD(AdError error);
}
