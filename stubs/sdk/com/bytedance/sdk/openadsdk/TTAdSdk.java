// Stand-in for the TouTiao (Pangle) ad SDK: init() gives the manager, or null when the app id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        return TextUtils.isEmpty(config.appId) ? null : MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
