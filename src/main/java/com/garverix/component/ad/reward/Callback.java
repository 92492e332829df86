package com.garverix.component.ad.reward;

/**
 * RewardAdHelper的结果回调，按需重写。onOnceFail is called for each bean that fails; onFail once,
 * when no fallback remains.
 */
public abstract class Callback {

    public void onLoadSuccess(RewardAdBean bean) {
    }

    public void onShow(RewardAdBean bean) {
    }

    public void onClick(RewardAdBean bean) {
    }

    public void onClose(RewardAdBean bean) {
    }

    public void onPlayCompletion(RewardAdBean bean) {
    }

    public void onSkip(RewardAdBean bean) {
    }

    public void onOnceFail(RewardAdBean bean, int code, String message) {
    }

    public void onFail(RewardAdBean bean, int code, String message) {
    }
}
