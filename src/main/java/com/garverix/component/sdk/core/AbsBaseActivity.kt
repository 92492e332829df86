/*
 * Any activity extending this one makes every registered ActivityLifecycle receive
 * onPreActivityCreate before super.onCreate runs.
 */
package com.garverix.component.sdk.core

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * 用来统一管理需要生命周期管理的[AppCompatActivity].
 */
abstract class AbsBaseActivity : AppCompatActivity() {

    /**
     * 统一生命周期触发入口.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityLifecycleManager.INSTANCE.callOnPreActivityCreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
    }
}
