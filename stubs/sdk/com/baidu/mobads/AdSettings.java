// Stand-in for the Baidu Mobads SDK: settings are accepted and have no effect.
package com.baidu.mobads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void setSupportHttps(boolean support) {
    }
}
