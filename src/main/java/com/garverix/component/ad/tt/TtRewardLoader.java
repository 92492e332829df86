/*
 * Loads and shows rewarded video ads through the ad SDK for a host that uses IRewardAdLoader and
 * IRewardAdCallback. load either shows an ad preloaded earlier or asks the SDK for one through
 * LoadListener, and both paths go through showAd. showAd reports load success, attaches a
 * CallbackAdapter and starts playback. When a shown ad is closed, CallbackAdapter calls reload,
 * and ReloadListener stores the next ad in videoAd so that the following load for the same slot
 * can show it at once. adNative, adSlot and videoAd are shared by all these paths.
 */
package com.garverix.component.ad.tt;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

public class TtRewardLoader implements IRewardAdLoader {
    private TTAdNative adNative;
    private AdSlot adSlot;
    /**
     * An ad fetched ahead of time by reload and not yet shown, or null when nothing is waiting or
     * the slot has changed.
     */
    private TTRewardVideoAd videoAd;

    @Override
    public boolean isHold(RewardAdBean ad) {
        return TtAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity, RewardAdBean ad, final IRewardAdCallback callback) {
        // If the SDK cannot be initialised, the failure goes straight to the callback with code -3
        // and nothing is requested.
        if (!TtAdHelper.init(activity)) {
            callback.onFail(this, ad, -3, "头条广告 sdk 初始化失败。");
            return;
        }
        // adNative is built once, on the first load. The slot is built again when the ad bean names
        // another adSenseId, and an ad preloaded for the old slot is dropped.
        if (this.adNative == null) {
            this.adNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        }
        // Example: loads for ids A, A, then B. The second load reuses slot A and any waiting ad.
        // The third builds slot B and nulls videoAd first, so an ad fetched for A is not shown for
        // B.
        if (this.adSlot == null || !TextUtils.equals(ad.adSenseId, this.adSlot.getCodeId())) {
            this.videoAd = null;
            this.adSlot = new AdSlot.Builder()
                    // 广告位ID
                    .setCodeId(ad.adSenseId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    // 奖励的名称
                    .setRewardName("xxx")
                    .setRewardAmount(100)
                    // 用户id
                    .setUserID("user123")
                    // 附加参数
                    .setMediaExtra("media_extra")
                    .setOrientation(1)
                    .build();
        }
        // A preloaded ad is shown at most once: it is cleared right after showAd, so the next load
        // requests a fresh ad unless reload has cached another by then.
        if (this.videoAd != null) {
            showAd(this.videoAd, this, activity, ad, callback);
            this.videoAd = null;
        } else {
            this.adNative.loadRewardVideoAd(this.adSlot, new LoadListener(this, activity, callback, ad));
        }
    }

    /**
     * Preloads one ad for the current slot and is skipped while an ad is already waiting. It
     * relies on adNative and adSlot, which a previous load has set.
     */
    private void reload() {
        if (this.videoAd == null) {
            this.adNative.loadRewardVideoAd(this.adSlot, new ReloadListener());
        }
    }

    private void showAd(TTRewardVideoAd ttRewardVideoAd,
                        TtRewardLoader loader,
                        Activity activity,
                        RewardAdBean ad,
                        final IRewardAdCallback callback) {
        // onLoadSuccess fires before the interaction listener is set and playback starts, for
        // fresh and preloaded ads alike.
        callback.onLoadSuccess(loader, ad);
        ttRewardVideoAd.setRewardAdInteractionListener(new CallbackAdapter(loader, ad, callback));
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public String getName() {
        return TtAdHelper.getName();
    }

    private class LoadListener implements TTAdNative.RewardVideoAdListener {
        private TtRewardLoader loader;
        private Activity activity;
        private IRewardAdCallback callback;
        private RewardAdBean ad;

        LoadListener(TtRewardLoader loader, Activity activity, IRewardAdCallback callback, RewardAdBean ad) {
            this.loader = loader;
            this.activity = activity;
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onError(int code, String message) {
            // After reporting the failure, the references are cleared so the listener no longer
            // holds the activity, callback or bean.
            this.callback.onFail(this.loader, this.ad, code, message);
            this.callback = null;
            this.ad = null;
            this.activity = null;
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // A null ad from the SDK is reported as failure code -6 instead of being shown.
            if (ttRewardVideoAd == null) {
                this.callback.onFail(this.loader, this.ad, -6, "广告 SDK ad 为 null");
                return;
            }
            showAd(ttRewardVideoAd, this.loader, this.activity, this.ad, this.callback);
            this.activity = null;
        }

        @Override
        public void onRewardVideoCached() {

        }
    }

    /**
     * Forwards playback events from one shown ad to the host callback, but only while both
     * callback and ad are set. A close or a video error clears them, so any event after either one
     * is ignored.
     */
    private class CallbackAdapter implements TTRewardVideoAd.RewardAdInteractionListener {
        private final TtRewardLoader loader;
        private IRewardAdCallback callback;
        private RewardAdBean ad;

        CallbackAdapter(TtRewardLoader loader, RewardAdBean ad, IRewardAdCallback callback) {
            this.loader = loader;
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onAdShow() {
            if (this.callback == null || this.ad == null) {
                return;
            }
            this.callback.onShow(this.loader, this.ad);
        }

        @Override
        public void onAdVideoBarClick() {
            if (this.callback == null || this.ad == null) {
                return;
            }
            this.callback.onClick(this.loader, this.ad);
        }

        @Override
        public void onAdClose() {
            if (this.callback == null || this.ad == null) {
                return;
            }
            // The callback is detached after a close, so the host gets at most one onClose per
            // shown ad, and reload starts preloading the next one.
            this.callback.onClose(this.loader, ad);
            this.callback = null;
            this.ad = null;
            reload();
        }

        @Override
        public void onVideoComplete() {
            if (this.callback == null || this.ad == null) {
                return;
            }
            this.callback.onPlayCompletion(this.loader, this.ad);
        }

        @Override
        public void onVideoError() {
            if (this.callback == null || this.ad == null) {
                return;
            }
            // A playback error ends the session with code -7 but, unlike a close, starts no
            // reload.
            this.callback.onFail(this.loader, this.ad, -7, "视频错误");
            this.callback = null;
            this.ad = null;
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

        }

        @Override
        public void onSkippedVideo() {
            if (this.callback == null || this.ad == null) {
                return;
            }
            this.callback.onSkip(this.loader, this.ad);
        }
    }

    /**
     * Receives the results of reload. Failures are ignored, so a failed preload just means the
     * next load requests its own ad.
     */
    private class ReloadListener implements TTAdNative.RewardVideoAdListener {

        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // Writes the outer videoAd directly, and only if nothing is waiting, so a preload
            // never replaces an ad already cached.
            if (ttRewardVideoAd != null && videoAd == null) {
                videoAd = ttRewardVideoAd;
            }
        }

        @Override
        public void onRewardVideoCached() {

        }
    }
}
