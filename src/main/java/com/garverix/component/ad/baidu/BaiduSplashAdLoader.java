/*
 * Shows a Baidu SDK splash ad inside the given FrameLayout and forwards its events to an
 * ISplashAdCallback. Once finish has been called, every listener method returns early, so SDK
 * events that arrive after the caller has finished are dropped. countdown, pause and resume do
 * nothing for this SDK.
 */
package com.garverix.component.ad.baidu;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

public class BaiduSplashAdLoader implements ISplashAdLoader {

    /**
     * Set by finish and never reset in this class, so the instance stays silent for any later load
     * as well.
     */
    private boolean finish;

    @Override
    public String getName() {
        return "BaiDu";
    }

    @Override
    public boolean isHold(SplashAdBean ad) {
        return BaiduAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity,
                     final SplashAdBean ad,
                     FrameLayout group,
                     final ISplashAdCallback callback) {

        if (!BaiduAdHelper.init(activity)) {
            // Initialization failure is reported as -3 and no SplashAd is created.
            callback.onFail(this, ad, -3, "百度广告 sdk 初始化失败。");
            return;
        }

        // The SplashAd is not kept in a field; the listener alone carries the bean and callback
        // into the SDK events.
        new SplashAd(activity, group, new SplashAdListener() {

            @Override
            public void onAdPresent() {
                if (finish) return;
                // A present event reports load success and show together, in that order.
                callback.onLoadSuccess(BaiduSplashAdLoader.this, ad);
                callback.onShow(BaiduSplashAdLoader.this, ad);
            }

            @Override
            public void onAdDismissed() {
                if (finish) return;
                // Dismissal is reported as a skip click whatever ended the ad.
                callback.onSkipClick(BaiduSplashAdLoader.this, ad);
            }

            @Override
            public void onAdFailed(String errorMsg) {
                if (finish) return;
                // SDK failures are reported with code -6 and the SDK's message.
                callback.onFail(BaiduSplashAdLoader.this, ad, -6, errorMsg);
            }

            @Override
            public void onAdClick() {
                if (finish) return;
                callback.onAdClick(BaiduSplashAdLoader.this, ad);
            }
        }, ad.adSenseId, true);
    }

    @Override
    public void countdown(int count) {
    }

    @Override
    public void pause(Activity activity, SplashAdBean ad) {
    }

    @Override
    public void resume(Activity activity, SplashAdBean ad) {
    }

    @Override
    public void finish(Activity activity, SplashAdBean ad) {
        finish = true;
    }

}
