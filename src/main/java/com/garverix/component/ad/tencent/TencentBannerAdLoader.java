/*
 * Loads Tencent UnifiedBannerView banners into a caller-supplied ViewGroup and relays their events
 * to an IBannerAdCallback. load wraps each banner in a new TencentGroup, tracks the wrapper in
 * showList, starts the SDK load and then adds the wrapper to the group at full width and wrapped
 * height. The listener passes SDK events on; when no ad is available it drops and destroys that
 * wrapper and reports the SDK's own error code. remove and destroy tear down tracked wrappers
 * through TencentGroup.destroy.
 */
package com.garverix.component.ad.tencent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.garverix.component.ad.banner.BannerAdBean;
import com.garverix.component.ad.banner.IBannerAdCallback;
import com.garverix.component.ad.banner.IBannerAdLoader;

import java.util.LinkedList;

/**
 * @description 腾讯广告sdk负责banner广告的加载类。
 */
public class TencentBannerAdLoader implements IBannerAdLoader {

    /**
     * Wrappers created by load that have not failed, been removed or been destroyed; remove uses
     * it to skip TencentGroups this loader did not create.
     */
    private LinkedList<TencentGroup> showList = new LinkedList<>();

    @Override
    public String getName() {
        return TencentAdHelper.getName();
    }

    @Override
    public boolean isHold(BannerAdBean ad) {
        return TencentAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity,
                     ViewGroup group,
                     final BannerAdBean ad,
                     final IBannerAdCallback callback) {

        // Initialization failure is reported as -3 and nothing is created, tracked or attached.
        if (!TencentAdHelper.init()) {
            callback.onFail(this, ad, -3, "腾讯广告 sdk 初始化失败。");
            return;
        }

        // Final so the listener's onNoAD can untrack and destroy exactly this wrapper.
        final TencentGroup wrapperGroup = new TencentGroup(activity);
        UnifiedBannerView view = new UnifiedBannerView(
                activity,
                TencentAdHelper.getAppId(),
                ad.adSenseId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // Unlike the -3 init failure, the code and message here come straight from
                        // the SDK's AdError.
                        showList.remove(wrapperGroup);
                        wrapperGroup.destroy();
                        callback.onFail(
                                TencentBannerAdLoader.this,
                                ad, error.getErrorCode(),
                                error.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        callback.onLoadSuccess(TencentBannerAdLoader.this, ad);
                    }

                    @Override
                    public void onADClosed() {
                        callback.onClose(TencentBannerAdLoader.this, ad);
                    }

                    // Leaving the app and overlay open or close produce no callback.
                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADExposure() {
                        callback.onShow(TencentBannerAdLoader.this, ad);
                    }

                    @Override
                    public void onADClicked() {
                        callback.onClick(TencentBannerAdLoader.this, ad);
                    }

                    @Override
                    public void onADCloseOverlay() {

                    }

                    @Override
                    public void onADOpenOverlay() {
                    }
                });
        wrapperGroup.addView(view);
        // Tracking happens before loadAD, so the wrapper is already in showList whenever onNoAD
        // runs.
        showList.add(wrapperGroup);
        view.loadAD();

        // Height is WRAP_CONTENT here, while the Baidu banner fills the group in both dimensions.
        group.addView(wrapperGroup, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public void remove(Activity activity, ViewGroup group) {
        // i advances only past non-matching children; each matched wrapper has to leave group
        // through its own destroy call before the loop re-reads index i.
        for (int i = 0; i < group.getChildCount(); ) {
            View view = group.getChildAt(i);
            if (view instanceof TencentGroup && showList.contains(view)) {
                ((TencentGroup) view).destroy();
                showList.remove(view);
            } else {
                i++;
            }
        }
    }

    @Override
    public void destroy(Activity activity) {
        // The list is cleared after the loop, since removing during a for-each over a LinkedList
        // throws ConcurrentModificationException.
        for (TencentGroup group : showList) {
            group.destroy();
        }
        showList.clear();
    }

}
