/*
 * Loads a splash ad through the ad SDK into a host FrameLayout and reports its life cycle to
 * ISplashAdCallback. load inflates a skip text view and requests the ad. When the ad arrives, the
 * group's content is replaced with the ad view plus that text view. The SDK's own countdown is
 * turned off, and the host drives the displayed seconds through countdown. Once finish sets the
 * shared flag, every SDK callback returns without reaching the host.
 */
package com.garverix.component.ad.tt;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.garverix.component.ad.splash.ISplashAdCallback;
import com.garverix.component.ad.splash.ISplashAdLoader;
import com.garverix.component.ad.splash.SplashAdBean;

public class TtSplashAdLoader implements ISplashAdLoader {
    private TextView textView;
    /**
     * Set by finish and checked first in every SDK listener method; it is never cleared, so a
     * finished loader stays silent.
     */
    private boolean finish;

    @Override
    public boolean isHold(SplashAdBean ad) {
        return TtAdHelper.isHold(ad);
    }

    @Override
    public void load(final Activity activity, final SplashAdBean ad, final FrameLayout group, final ISplashAdCallback callback) {
        // An initialisation failure is reported as code -3, and nothing is inflated or requested.
        if (!TtAdHelper.init(activity)) {
            callback.onFail(this, ad, -3, "头条广告 sdk 初始化失败。");
            return;
        }
        // Inflated with the group as layout parent but not attached, so it only appears when added
        // in onSplashAdLoad. Each load replaces this field.
        this.textView = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.ad_splash_skip_textview, group, false);

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The requested image size matches the screen in pixels, e.g. 1080 by 2340 on such a
        // display.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad.adSenseId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build();
        // 5000 is passed to the SDK as the load timeout; when it expires, onTimeout reports code
        // -4.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (finish) {
                    return;
                }
                callback.onFail(TtSplashAdLoader.this, ad, code, message);
            }

            @Override
            public void onTimeout() {
                if (finish) {
                    return;
                }
                callback.onFail(TtSplashAdLoader.this, ad, -4, null);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (finish) {
                    return;
                }
                if (ttSplashAd == null) {
                    // A null ad is reported as code -1.
                    callback.onFail(TtSplashAdLoader.this, ad, -1, null);
                    return;
                }

                // The host learns of the load before the ad view is placed in the group.
                callback.onLoadSuccess(TtSplashAdLoader.this, ad);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (finish) {
                            return;
                        }
                        callback.onAdClick(TtSplashAdLoader.this, ad);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (finish) {
                            return;
                        }
                        callback.onShow(TtSplashAdLoader.this, ad);
                    }

                    @Override
                    public void onAdSkip() {
                        if (finish) {
                            return;
                        }
                        callback.onSkipClick(TtSplashAdLoader.this, ad);
                    }

                    // The end of the ad's display time is reported through onSkipClick, the same
                    // as a user skip.
                    @Override
                    public void onAdTimeOver() {
                        if (finish) {
                            return;
                        }
                        callback.onSkipClick(TtSplashAdLoader.this, ad);
                    }
                });

                // 禁用 SDK 自带的倒计时
                ttSplashAd.setNotAllowSdkCountdown();

                // Views already in the group are removed first, and the text view is added last so
                // it is drawn above the splash view.
                group.removeAllViews();
                group.addView(ttSplashAd.getSplashView());
                group.addView(TtSplashAdLoader.this.textView);
            }
        }, 5000);

        // Taps on the skip text are forwarded as onSkipClick; this listener does not check the
        // finish flag.
        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSkipClick(TtSplashAdLoader.this, ad);
            }
        });
    }

    @Override
    public void countdown(int second) {
        // Must follow load, which creates textView; second fills the ad_splash_wait_time_format
        // string.
        this.textView.setText(
                this.textView.getContext().getString(R.string.ad_splash_wait_time_format, second));
    }

    @Override
    public void pause(Activity activity, SplashAdBean ad) {

    }

    @Override
    public void resume(Activity activity, SplashAdBean ad) {

    }

    @Override
    public void finish(Activity activity, SplashAdBean ad) {
        // Only raises the flag; the views already added to the group stay in place.
        this.finish = true;
    }

    @Override
    public String getName() {
        return "TouTiao";
    }
}
