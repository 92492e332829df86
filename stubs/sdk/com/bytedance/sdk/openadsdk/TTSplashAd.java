// Stand-in for the TouTiao (Pangle) ad SDK: an orange "Ad" view; onAdShow is posted when the view is taken, a tap reports onAdClicked. No own countdown: the app counts down.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final TextView view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFFC2410C);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setNotAllowSdkCountdown() {
    }

    public View getSplashView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShow(view, 0);
        });
        return view;
    }
}
