package com.ixnolia.kwxxx.user

import android.content.Intent

import com.garverix.callback.Callback
import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate

/**
 * Logs in on every launch. Without a stored token the splash waits for the login; with one, the
 * token is renewed while the splash goes on.
 */
class UserSplashDelegate : SplashDelegate {

    override fun onCreate(context: SplashContext): Boolean {
        val wait = UserStore.user.token.isNullOrEmpty()
        login(context, wait)
        return wait
    }

    override fun getHomeIntent(context: SplashContext, intent: Intent?): Intent? {
        return intent
    }

    private fun login(context: SplashContext, wait: Boolean) {
        UserStore.store.login(object : Callback<User> {
            override fun onSuccess(t: User) {
                if (wait) {
                    context.countDown(this@UserSplashDelegate)
                }
            }

            override fun onFail(code: Int, message: String?, throwable: Throwable?) {
                // Once RetryFunction gives up, log in again from scratch, as the config request does.
                login(context, wait)
            }
        })
    }
}
