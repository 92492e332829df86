package com.garverix.component.sdk.core

/**
 * child process中注册的[ActivityLifecycle].
 */
interface ChildProcessActivityLifecycle : ActivityLifecycle
