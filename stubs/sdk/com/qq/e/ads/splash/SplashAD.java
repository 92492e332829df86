// Stand-in for the Tencent GDT ad SDK: fetchAndShowIn() puts a green "Ad" view into the group and reports onADPresent, onADExposure on the main looper, or onNoAD (4001) when the app id or position id is empty; a tap on the skip view reports onADDismissed. No own countdown: the app counts down.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup group) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "no app id or position id"));
                    return;
                }
                TextView view = new TextView(activity);
                view.setText("Ad");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(0xFFFFFFFF);
                view.setBackgroundColor(0xFF1B7F3B);
                group.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                skipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADDismissed();
                    }
                });
                listener.onADPresent();
                listener.onADExposure();
            }
        });
    }
}
