// Stand-in for the Umeng share SDK: holds the WeChat app id and secret the app configures.
package com.umeng.socialize;

public class PlatformConfig {
    private static volatile String sWeixinAppId;
    private static volatile String sWeixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
        sWeixinAppSecret = appSecret;
    }

    static String getWeixinAppId() {
        return sWeixinAppId;
    }
}
