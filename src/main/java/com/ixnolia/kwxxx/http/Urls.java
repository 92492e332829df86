/*
 * Supplies fixed values: the request base URL, the HTTP secret and the game page URL.
 */
package com.ixnolia.kwxxx.http;

public class Urls {

    /**
     * 获取网络请求域名
     */
    public static String getBaseUrl() {
        return "https://api.example";
    }

    public static String getSecret() {
        return "YOUR_HTTP_SECRET";
    }

    public static String getGameUrl() {
        return "https://img.example/game/index.html";
    }

}
