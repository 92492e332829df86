// Stand-in for the Umeng share SDK (sign-in): answers getPlatformInfo from the WeChat app id the app configured, no WeChat app involved.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in is not rebuilt. getPlatformInfo answers on the main thread, as the SDK does:
 * - with no WeChat app id set through PlatformConfig.setWeixin (null, blank, or a "YOUR_..."
 *   placeholder) it calls onError;
 * - otherwise onComplete gets a map with "openid" and "unionid", each a stable value derived from
 *   the configured app id and the app's package name (the same app and id always get the same
 *   user).
 */
public class UMShareAPI {
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig mConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mConfig = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        String appId = PlatformConfig.getWeixinAppId();
        String packageName = activity.getPackageName();
        mHandler.post(() -> {
            listener.onStart(media);
            if (appId == null || appId.trim().isEmpty() || appId.startsWith("YOUR_")) {
                listener.onError(media, ACTION_GET_INFO, new IllegalStateException("WeChat app id not configured"));
                return;
            }
            Map<String, String> info = new HashMap<>();
            info.put("openid", derive(appId, packageName, "openid"));
            info.put("unionid", derive(appId, packageName, "unionid"));
            listener.onComplete(media, ACTION_GET_INFO, info);
        });
    }

    private static String derive(String appId, String packageName, String kind) {
        String seed = appId + "|" + packageName + "|" + kind;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /**
     * No WeChat app is started, so no result comes back to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
