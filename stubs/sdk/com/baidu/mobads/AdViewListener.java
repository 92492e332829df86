// Stand-in for the Baidu Mobads SDK: banner events.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdFailed(String errorMsg);

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
