package com.garverix.component.ad.splash;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * 开屏广告的加载器，每个广告商一个实现。
 */
public interface ISplashAdLoader {

    String getName();

    boolean isHold(SplashAdBean ad);

    void load(Activity activity, SplashAdBean ad, FrameLayout group, ISplashAdCallback callback);

    /**
     * Shows the remaining whole seconds on the loader's skip view.
     */
    void countdown(int second);

    void pause(Activity activity, SplashAdBean ad);

    void resume(Activity activity, SplashAdBean ad);

    /**
     * After this, the loader reports nothing more for the ad.
     */
    void finish(Activity activity, SplashAdBean ad);
}
