/*
 * An empty subclass, so all behaviour comes from WXCallbackActivity.
 */
package com.ixnolia.kwxxx.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {
}
