/*
 * Loads every SplashDelegate through ServiceLoader, lets each one start its step in onCreate, and
 * tracks the unfinished ones in pending. Delegates report completion through countDown. Once
 * pending is empty, the delegates in turn rewrite the activity's own launch intent into the intent
 * that is started next.
 */
package com.garverix.component.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.garverix.component.sdk.core.AbsBaseActivity

import me.quarevan.android.spi.ServiceLoader

/**
 * Launcher: runs the registered [SplashDelegate]s, then starts the intent they hand on and finishes.
 */
class SplashActivity : AbsBaseActivity(), SplashContext {

    private lateinit var delegates: List<SplashDelegate>

    /**
     * Delegates whose step is not done yet.
     */
    private lateinit var pending: MutableList<SplashDelegate>

    override lateinit var contentGroup: FrameLayout

    override val context: Context
        get() = this

    override val activity: Activity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        contentGroup = findViewById(R.id.splash_container)

        delegates = ServiceLoader.load(SplashDelegate::class.java).list()
        pending = delegates.toMutableList()
        for (delegate in delegates) {
            // A false return means the delegate has nothing to wait for, so it leaves pending at
            // once. If every delegate returns false, the activity moves on immediately.
            if (!delegate.onCreate(this)) {
                pending.remove(delegate)
            }
        }
        goHomeIfDone()
    }

    override fun countDown(delegate: SplashDelegate) {
        runOnUiThread {
            // Running on the UI thread keeps every change to pending on one thread. remove returns
            // false for a delegate already gone, so a repeated countDown does not trigger
            // goHomeIfDone again.
            if (pending.remove(delegate)) {
                goHomeIfDone()
            }
        }
    }

    private fun goHomeIfDone() {
        // isFinishing prevents a second startActivity once finish() has been called.
        if (pending.isNotEmpty() || isFinishing) {
            return
        }
        var home: Intent? = intent
        for (delegate in delegates) {
            // Each delegate receives the previous result, starting from the launch intent. If the
            // last result is null, nothing is started, but the activity still finishes.
            home = delegate.getHomeIntent(this, home)
        }
        home?.let { startActivity(it) }
        finish()
    }
}
