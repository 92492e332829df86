package com.garverix.component.ad.tencent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * Wraps one Tencent banner so TencentBannerAdLoader can find it among a group's children.
 */
public class TencentGroup extends FrameLayout {

    public TencentGroup(Context context) {
        super(context);
    }

    /**
     * Takes this wrapper out of its parent and destroys the banner it holds.
     */
    public void destroy() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof UnifiedBannerView) ((UnifiedBannerView) view).destroy();
        }
        removeAllViews();
    }
}
