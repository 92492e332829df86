// Stand-in for the Umeng share SDK: the share options the app sets.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        mNeedAuthOnGetUserInfo = need;
        return this;
    }
}
