package com.garverix.component.sdk.core

/**
 * main process的初始化入口.
 */
interface MainProcessAppLifecycle : AppLifecycle
