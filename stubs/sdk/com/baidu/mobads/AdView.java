// Stand-in for the Baidu Mobads SDK: a blue "Ad" banner; on the main looper it reports onAdReady then onAdShow, or onAdFailed when the app sid or place id is empty.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
    /** Set by setAppSid; SplashAd and RewardVideoAd read it too. */
    static String appSid;

    private AdViewListener listener;
    private boolean destroyed;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    /** The load starts at once; its result is posted, so a listener set right after still hears it. */
    public AdView(Context context, AdSize size, final String adPlaceId) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0xFF1E56C8);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                if (TextUtils.isEmpty(appSid) || TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("no app sid or ad place id");
                    return;
                }
                listener.onAdReady(AdView.this);
                listener.onAdShow(new JSONObject());
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
