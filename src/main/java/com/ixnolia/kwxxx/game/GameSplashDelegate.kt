/*
 * Splash hook that returns false from onCreate and always sends the user on to GameActivity as the
 * home screen.
 */
package com.ixnolia.kwxxx.game

import android.content.Intent
import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate

class GameSplashDelegate : SplashDelegate {

    override fun onCreate(context: SplashContext): Boolean {
        return false
    }

    override fun getHomeIntent(context: SplashContext, intent: Intent?): Intent {
        return Intent(context.context, GameActivity::class.java)
    }
}
