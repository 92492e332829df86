package com.garverix.component.ad.banner;

/**
 * Events a banner loader reports. loader is null when no loader holds the ad.
 */
public interface IBannerAdCallback {

    void onFail(IBannerAdLoader loader, BannerAdBean bean, int code, String message);

    void onLoadSuccess(IBannerAdLoader loader, BannerAdBean bean);

    void onShow(IBannerAdLoader loader, BannerAdBean bean);

    void onClick(IBannerAdLoader loader, BannerAdBean bean);

    void onSwitch(IBannerAdLoader loader, BannerAdBean bean);

    void onClose(IBannerAdLoader loader, BannerAdBean bean);
}
