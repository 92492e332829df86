/*
 * Forwards each of the eight reward video events, including onPlayCompletion and onSkip, unchanged
 * to the Callback given at construction. Because the class is open, a subclass can override one
 * event to add its own handling and call super to keep forwarding.
 */
package com.garverix.component.ad.reward;

/**
 * Passes every event on to the wrapped callback, which may be null.
 */
public class CallbackWrapper extends Callback {

    /**
     * Set once and never replaced. When it is null, every override here returns without doing
     * anything, so events are dropped instead of failing.
     */
    private final Callback callback;

    public CallbackWrapper(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess(RewardAdBean bean) {
        if (callback != null) callback.onLoadSuccess(bean);
    }

    @Override
    public void onShow(RewardAdBean bean) {
        if (callback != null) callback.onShow(bean);
    }

    @Override
    public void onClick(RewardAdBean bean) {
        if (callback != null) callback.onClick(bean);
    }

    @Override
    public void onClose(RewardAdBean bean) {
        if (callback != null) callback.onClose(bean);
    }

    @Override
    public void onPlayCompletion(RewardAdBean bean) {
        if (callback != null) callback.onPlayCompletion(bean);
    }

    @Override
    public void onSkip(RewardAdBean bean) {
        if (callback != null) callback.onSkip(bean);
    }

    @Override
    public void onOnceFail(RewardAdBean bean, int code, String message) {
        if (callback != null) callback.onOnceFail(bean, code, message);
    }

    @Override
    public void onFail(RewardAdBean bean, int code, String message) {
        if (callback != null) callback.onFail(bean, code, message);
    }
}
