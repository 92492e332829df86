/*
 * Forwards each of the seven banner events unchanged to the Callback given at construction.
 * Because the class is open, a subclass can override one event to add its own handling and call
 * super to keep forwarding.
 */
package com.garverix.component.ad.banner;

/**
 * Passes every event on to the wrapped callback, which may be null.
 */
public class CallbackWrapper extends Callback {

    /**
     * Set once and never replaced. When it is null, every override here returns without doing
     * anything.
     */
    private final Callback callback;

    public CallbackWrapper(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadSuccess(BannerAdBean bean) {
        if (callback != null) callback.onLoadSuccess(bean);
    }

    @Override
    public void onShow(BannerAdBean bean) {
        if (callback != null) callback.onShow(bean);
    }

    @Override
    public void onClick(BannerAdBean bean) {
        if (callback != null) callback.onClick(bean);
    }

    @Override
    public void onSwitch(BannerAdBean bean) {
        if (callback != null) callback.onSwitch(bean);
    }

    @Override
    public void onClose(BannerAdBean bean) {
        if (callback != null) callback.onClose(bean);
    }

    @Override
    public void onOnceFail(BannerAdBean bean, int code, String message) {
        if (callback != null) callback.onOnceFail(bean, code, message);
    }

    @Override
    public void onFail(BannerAdBean bean, int code, String message) {
        if (callback != null) callback.onFail(bean, code, message);
    }
}
