package com.garverix.component.ad.baidu;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.garverix.component.ad.reward.IRewardAdCallback;
import com.garverix.component.ad.reward.IRewardAdLoader;
import com.garverix.component.ad.reward.RewardAdBean;

/**
 * @description 百度广告sdk负责激励视频的加载类。
 */
public class BaiduRewardLoader implements IRewardAdLoader {

    /**
     * One RewardVideoAd and adapter serve all loads with the same adSenseId.
     */
    private CallbackAdapter adapter;
    private RewardVideoAd videoAd;
    private String adSenseId;

    @Override
    public String getName() {
        return BaiduAdHelper.getName();
    }

    @Override
    public boolean isHold(RewardAdBean ad) {
        return BaiduAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity, RewardAdBean ad, IRewardAdCallback callback) {
        if (!BaiduAdHelper.init(activity)) {
            callback.onFail(this, ad, -3, "百度广告 sdk 初始化失败。");
            return;
        }

        // The ad is bound to its slot, so a bean naming another adSenseId gets a new one.
        if (videoAd == null || !TextUtils.equals(adSenseId, ad.adSenseId)) {
            adSenseId = ad.adSenseId;
            adapter = new CallbackAdapter();
            videoAd = new RewardVideoAd(activity, ad.adSenseId, adapter);
        }

        adapter.set(ad, callback);
    }

    private class CallbackAdapter implements RewardVideoAd.RewardVideoAdListener {

        private RewardAdBean bean;
        private IRewardAdCallback callback;

        /**
         * Set when a video finishes loading while no request is pending. The next set() then shows
         * it at once instead of loading again.
         */
        private volatile boolean reload;

        void set(RewardAdBean bean, IRewardAdCallback callback) {
            this.bean = bean;
            this.callback = callback;

            if (reload) {
                reload = false;
                callback.onLoadSuccess(BaiduRewardLoader.this, bean);
                videoAd.show();
            } else {
                videoAd.load();
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            if (callback != null && bean != null) {
                callback.onLoadSuccess(BaiduRewardLoader.this, bean);
                videoAd.show();
            } else {
                reload = true;
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            fail(-7, "视频错误");
        }

        @Override
        public void onAdFailed(String message) {
            fail(-5, message);
        }

        @Override
        public void onAdShow() {
            if (callback != null && bean != null) {
                callback.onShow(BaiduRewardLoader.this, bean);
            }
        }

        @Override
        public void onAdClick() {
            if (callback != null && bean != null) {
                callback.onClick(BaiduRewardLoader.this, bean);
            }
        }

        @Override
        public void playCompletion() {
            if (callback != null && bean != null) {
                callback.onPlayCompletion(BaiduRewardLoader.this, bean);
            }
        }

        @Override
        public void onAdClose(float playScale) {
            if (callback != null && bean != null) {
                callback.onClose(BaiduRewardLoader.this, bean);
                // Clearing the pair ends this request; the next video is preloaded.
                callback = null;
                bean = null;
                videoAd.load();
            }
        }

        /**
         * After a failure nothing is preloaded, so the next set() loads again.
         */
        private void fail(int code, String message) {
            if (callback != null && bean != null) {
                callback.onFail(BaiduRewardLoader.this, bean, code, message);
                callback = null;
                bean = null;
            }
        }
    }
}
