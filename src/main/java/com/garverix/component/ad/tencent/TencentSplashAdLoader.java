/*
 * Shows a Tencent SplashAD inside the given FrameLayout and forwards its events to an
 * ISplashAdCallback. load inflates a TextView that the SDK receives as its skip view and that
 * countdown fills with a formatted count. The view joins the container only when the ad presents.
 * Once finish has been called, each forwarding listener method returns early, so later SDK events
 * are dropped; pause and resume do nothing.
 */
package com.garverix.component.ad.tencent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

/**
 * @description 腾讯广告sdk负责开屏广告的加载类。
 */
public class TencentSplashAdLoader implements ISplashAdLoader {

    /**
     * Set by finish and never reset in this class, so the instance stays silent for any later
     * load.
     */
    private boolean finish;

    /**
     * Assigned only in load, so countdown must not run before a load has passed initialization.
     */
    private TextView textView;

    @Override
    public String getName() {
        return "Tencent";
    }

    @Override
    public boolean isHold(SplashAdBean ad) {
        return TencentAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity,
                     final SplashAdBean ad,
                     final FrameLayout group,
                     final ISplashAdCallback callback) {

        if (!TencentAdHelper.init()) {
            // Initialization failure is reported as -3 and no skip view or SplashAD is created.
            callback.onFail(this, ad, -3, "腾讯广告 sdk 初始化失败。");
            return;
        }

        // group is passed only for layout parameters; with attachToRoot false the view stays
        // detached until the ad presents.
        textView = (TextView) LayoutInflater
                .from(activity)
                .inflate(R.layout.ad_splash_skip_textview, group, false);

        SplashAD splashAd = new SplashAD(activity,
                textView,
                TencentAdHelper.getAppId(),
                ad.adSenseId,
                new SplashADListener() {

                    @Override
                    public void onADClicked() {
                        if (finish) return;
                        callback.onAdClick(TencentSplashAdLoader.this, ad);
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onADDismissed() {
                        if (finish) return;
                        // Dismissal is reported as a skip click whatever ended the ad.
                        callback.onSkipClick(TencentSplashAdLoader.this, ad);
                    }

                    @Override
                    public void onADPresent() {
                        if (finish) return;
                        callback.onLoadSuccess(TencentSplashAdLoader.this, ad);
                        // The skip view is attached between the load-success and show callbacks,
                        // so it appears only with a presented ad.
                        group.addView(textView);
                        callback.onShow(TencentSplashAdLoader.this, ad);
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        if (finish) return;
                        // The SDK's own error code and message are passed on unchanged.
                        callback.onFail(
                                TencentSplashAdLoader.this,
                                ad,
                                error.getErrorCode(),
                                error.getErrorMsg()
                        );
                    }
                },
                5000);

        // Fetching and showing both target group, the same container that receives the skip view.
        splashAd.fetchAndShowIn(group);
    }

    @Override
    public void countdown(int count) {
        // The count is formatted through the ad_splash_wait_time_format string with count as its
        // argument, using the skip view's own context.
        textView.setText(textView.getContext().getString(
                R.string.ad_splash_wait_time_format,
                count
        ));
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
