// Stand-in for the Baidu Mobads SDK: on the main looper it puts a blue "Ad" view into the group and reports onAdPresent, or onAdFailed when the app sid or place id is empty; a tap reports onAdClick.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {

    public SplashAd(final Context context, final ViewGroup group, final SplashAdListener listener,
                    final String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(AdView.appSid) || TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("no app sid or ad place id");
                    return;
                }
                TextView view = new TextView(context);
                view.setText("Ad");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(0xFFFFFFFF);
                view.setBackgroundColor(0xFF1E56C8);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                group.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
            }
        });
    }
}
