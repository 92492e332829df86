// Stand-in for the TalkingData ad-tracking SDK: logs what the app gives it.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    public static void init(Context context, String appId, String channel) {
        Log.i("TalkingDataAppCpa", "init appId=" + appId + " channel=" + channel);
    }

    public static void setVerboseLogDisable() {
        Log.i("TalkingDataAppCpa", "verbose log disabled");
    }
}
