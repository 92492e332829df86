package com.garverix.component.sdk.core

/**
 * main process中注册的[ActivityLifecycle].
 */
interface MainProcessActivityLifecycle : ActivityLifecycle
