package com.garverix.component.ad.banner;

/**
 * BannerAdHelper的结果回调，按需重写。onOnceFail is called for each bean that fails; onFail once,
 * when no fallback remains.
 */
public abstract class Callback {

    public void onLoadSuccess(BannerAdBean bean) {
    }

    public void onShow(BannerAdBean bean) {
    }

    public void onClick(BannerAdBean bean) {
    }

    public void onSwitch(BannerAdBean bean) {
    }

    public void onClose(BannerAdBean bean) {
    }

    public void onOnceFail(BannerAdBean bean, int code, String message) {
    }

    public void onFail(BannerAdBean bean, int code, String message) {
    }
}
