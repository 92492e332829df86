package com.garverix.component.ad.splash;

/**
 * Events a splash loader reports. loader is null when no loader holds the ad.
 */
public interface ISplashAdCallback {

    void onFail(ISplashAdLoader loader, SplashAdBean bean, int code, String message);

    void onLoadSuccess(ISplashAdLoader loader, SplashAdBean bean);

    void onShow(ISplashAdLoader loader, SplashAdBean bean);

    void onAdClick(ISplashAdLoader loader, SplashAdBean bean);

    void onSkipClick(ISplashAdLoader loader, SplashAdBean bean);
}
