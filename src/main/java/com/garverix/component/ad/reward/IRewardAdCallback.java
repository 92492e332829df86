package com.garverix.component.ad.reward;

/**
 * Events a reward video loader reports. loader is null when no loader holds the ad.
 */
public interface IRewardAdCallback {

    void onLoadSuccess(IRewardAdLoader loader, RewardAdBean bean);

    void onFail(IRewardAdLoader loader, RewardAdBean bean, int code, String message);

    void onShow(IRewardAdLoader loader, RewardAdBean bean);

    void onClick(IRewardAdLoader loader, RewardAdBean bean);

    void onClose(IRewardAdLoader loader, RewardAdBean bean);

    void onPlayCompletion(IRewardAdLoader loader, RewardAdBean bean);

    void onSkip(IRewardAdLoader loader, RewardAdBean bean);
}
