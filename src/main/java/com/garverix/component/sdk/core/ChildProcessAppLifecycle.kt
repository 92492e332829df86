package com.garverix.component.sdk.core

/**
 * child process的初始化入口.
 */
interface ChildProcessAppLifecycle : AppLifecycle
