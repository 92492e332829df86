/*
 * Loads Baidu SDK banner ads into a caller-supplied ViewGroup and relays the SDK's events to an
 * IBannerAdCallback. load initializes the SDK through BaiduAdHelper, creates an AdView, records it
 * in showList and attaches it to the group filling both dimensions. Each view gets its own
 * CallbackAdapter, which passes events on and, on failure, detaches, destroys and forgets that one
 * view. remove and destroy use showList to tear down only the AdViews this loader created, either
 * within one group or wherever they are attached.
 */
package com.garverix.component.ad.baidu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.garverix.component.ad.banner.BannerAdBean;
import com.garverix.component.ad.banner.IBannerAdCallback;
import com.garverix.component.ad.banner.IBannerAdLoader;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @description 百度广告sdk负责banner广告的加载类。
 */
public class BaiduBannerAdLoader implements IBannerAdLoader {

    /**
     * AdViews created by load that have not yet failed, been removed or been destroyed; remove
     * checks it so AdViews that other code placed in the same group are left alone.
     */
    private LinkedList<AdView> showList = new LinkedList<>();

    @Override
    public String getName() {
        return BaiduAdHelper.getName();
    }

    @Override
    public boolean isHold(BannerAdBean ad) {
        return BaiduAdHelper.isHold(ad);
    }

    @Override
    public void load(Activity activity,
                     ViewGroup group,
                     BannerAdBean ad,
                     IBannerAdCallback callback) {

        // When initialization fails the caller gets code -3, and no view is created or tracked.
        if (!BaiduAdHelper.init(activity)) {
            callback.onFail(this, ad, -3, "百度广告 sdk 初始化失败。");
            return;
        }

        AdView adView = new AdView(activity, AdSize.Banner, ad.adSenseId);
        showList.add(adView);

        // A listener per view lets the failure path act on exactly the view that failed, not on
        // every tracked view.
        adView.setListener(new CallbackAdapter(adView, ad, callback));
        group.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void remove(Activity activity, ViewGroup group) {
        // The index advances only when nothing is removed, because removeViewAt shifts later
        // children down; with children [ad, ad, text], both ads are removed at index 0 and i then
        // steps past the text.
        for (int i = 0; i < group.getChildCount(); ) {
            View view = group.getChildAt(i);
            if (view instanceof AdView && showList.contains(view)) {
                group.removeViewAt(i);
                ((AdView) view).destroy();
                showList.remove(view);
            } else {
                i++;
            }
        }
    }

    @Override
    public void destroy(Activity activity) {
        // Each view is detached from whatever parent it has before being destroyed; the list is
        // cleared after the loop rather than inside it, since removing during a for-each over a
        // LinkedList throws ConcurrentModificationException.
        for (AdView adView : showList) {
            ViewGroup group = (ViewGroup) adView.getParent();
            if (group != null) group.removeView(adView);
            adView.destroy();
        }
        showList.clear();
    }

    private class CallbackAdapter implements AdViewListener {
        private final AdView view;
        private final BannerAdBean bean;
        private final IBannerAdCallback callback;

        CallbackAdapter(AdView view, BannerAdBean bean, IBannerAdCallback callback) {
            this.view = view;
            this.bean = bean;
            this.callback = callback;
        }

        @Override
        public void onAdFailed(String errorMsg) {
            // Failure undoes everything load did for this view (attach, tracking) before reporting
            // code -5 with the SDK's message.
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) group.removeView(view);
            view.destroy();
            showList.remove(view);
            callback.onFail(BaiduBannerAdLoader.this, bean, -5, errorMsg);
        }

        @Override
        public void onAdReady(AdView adView) {
            callback.onLoadSuccess(BaiduBannerAdLoader.this, bean);
        }

        @Override
        public void onAdShow(JSONObject jsonObject) {
            callback.onShow(BaiduBannerAdLoader.this, bean);
        }

        @Override
        public void onAdClick(JSONObject jsonObject) {
            callback.onClick(BaiduBannerAdLoader.this, bean);
        }

        @Override
        public void onAdSwitch() {
            callback.onSwitch(BaiduBannerAdLoader.this, bean);
        }

        @Override
        public void onAdClose(JSONObject jsonObject) {
            callback.onClose(BaiduBannerAdLoader.this, bean);
        }
    }

}
