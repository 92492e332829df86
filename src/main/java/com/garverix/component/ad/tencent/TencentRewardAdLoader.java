/*
 * Loads and immediately shows Tencent rewarded video ads, reusing one RewardVideoAD and one
 * CallbackAdapter while the adSenseId stays the same. load initializes the SDK, rebuilds the ad
 * and adapter when the id changes, then hands the bean and callback to adapter.set. set either
 * starts loadAD or, when an ad finished loading while no caller was attached, reports success and
 * shows it at once. After a close the adapter detaches the caller and preloads the next ad for the
 * following load. The adapter reads and drives the loader's videoAd field.
 */
package com.garverix.component.ad.tencent;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

public class TencentRewardAdLoader implements IRewardAdLoader {

    /**
     * One RewardVideoAD and adapter serve all loads with the same adSenseId.
     */
    private CallbackAdapter adapter;
    private RewardVideoAD videoAd;
    /**
     * The adSenseId that videoAd was built for; TextUtils.equals treats two null ids as equal.
     */
    private String adSenseId;

    @Override
    public String getName() {
        return TencentAdHelper.getName();
    }

    @Override
    public boolean isHold(RewardAdBean ad) {
        return TencentAdHelper.isHold(ad);
    }

    @Override
    public void load(final Activity activity,
                     RewardAdBean ad,
                     final IRewardAdCallback callback) {

        if (!TencentAdHelper.init()) {
            // Initialization failure is reported as -3 before any SDK object is built.
            callback.onFail(this, ad, -3, "腾讯广告 sdk 初始化失败。");
            return;
        }

        // Created on the first load, and again for a bean naming another adSenseId. Other loads
        // only swap in the new bean and callback.
        if (videoAd == null || !TextUtils.equals(adSenseId, ad.adSenseId)) {
            adSenseId = ad.adSenseId;
            adapter = new CallbackAdapter(this);
            // Built with the application context, not the activity passed to load.
            videoAd = new RewardVideoAD(
                    activity.getApplicationContext(),
                    TencentAdHelper.getAppId(),
                    ad.adSenseId,
                    adapter);
        }

        adapter.set(ad, callback);
    }

    private class CallbackAdapter implements RewardVideoADListener {

        /**
         * Passed as the source in every callback, since the adapter serves whichever caller is
         * currently attached.
         */
        private TencentRewardAdLoader loader;

        private RewardAdBean bean;
        private IRewardAdCallback callback;

        /**
         * True when onADLoad ran with no caller attached; set clears it and shows the ad already
         * loaded. It is written by set and by SDK callbacks.
         */
        private volatile boolean reload;

        CallbackAdapter(TencentRewardAdLoader loader) {
            this.loader = loader;
        }

        void set(RewardAdBean bean, IRewardAdCallback callback) {
            this.bean = bean;
            this.callback = callback;

            // Trace: the first set sees reload false and calls loadAD; onADLoad finds a caller and
            // shows. After close, the preloading loadAD's onADLoad finds no caller and sets
            // reload; the next set then reports success and shows without loading again.
            if (reload) {
                reload = false;
                callback.onLoadSuccess(loader, bean);
                videoAd.showAD();
            } else {
                videoAd.loadAD();
            }
        }

        @Override
        public void onADLoad() {
            // No attached caller means this load was a preload started by onADClose, so the ad is
            // kept for the next set.
            if (callback != null && bean != null) {
                callback.onLoadSuccess(loader, bean);
                videoAd.showAD();
            } else {
                reload = true;
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
            if (callback != null && bean != null) {
                callback.onShow(loader, bean);
            }
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onADClick() {
            if (callback != null && bean != null) {
                callback.onClick(loader, bean);
            }
        }

        @Override
        public void onVideoComplete() {
            if (callback != null && bean != null) {
                callback.onPlayCompletion(loader, bean);
            }
        }

        @Override
        public void onADClose() {
            if (callback != null && bean != null) {
                callback.onClose(loader, bean);
                // The caller is detached before the preload starts, so that load's onADLoad sets
                // reload instead of showing to the previous caller.
                callback = null;
                bean = null;

                videoAd.loadAD();
            }
        }

        @Override
        public void onError(AdError error) {
            // An error detaches the caller without starting a new load; the next set calls loadAD
            // because reload is still false.
            if (callback != null && bean != null) {
                callback.onFail(loader, bean, error.getErrorCode(), error.getErrorMsg());
                callback = null;
                bean = null;
            }
        }
    }
}
