package com.garverix.component.ad.splash;

/**
 * SplashAdHelper的结果回调。onSkipClick and onFail each end the ad.
 */
public interface Callback {

    void onLoadSuccess(SplashAdBean bean);

    void onShow(SplashAdBean bean);

    void onAdClick(SplashAdBean bean);

    void onSkipClick(SplashAdBean bean);

    void onFail(SplashAdBean bean, int code, String message);
}
