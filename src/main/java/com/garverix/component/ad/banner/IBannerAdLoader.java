package com.garverix.component.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Banner广告的加载器，每个广告商一个实现。
 */
public interface IBannerAdLoader {

    String getName();

    boolean isHold(BannerAdBean ad);

    void load(Activity activity, ViewGroup group, BannerAdBean ad, IBannerAdCallback callback);

    /**
     * Takes this loader's banners out of group.
     */
    void remove(Activity activity, ViewGroup group);

    /**
     * Releases every banner this loader still holds.
     */
    void destroy(Activity activity);
}
