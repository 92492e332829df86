/*
 * Loads process-specific initialization entries through ServiceLoader and runs their hooks before
 * and after the platform's attachBaseContext and onCreate. After that it registers activity
 * lifecycle callbacks for the same kind of process. attachBaseContext fills mList and onCreate
 * uses it and then clears it, so the framework's order of attach before create is required.
 * Callbacks that are also ActivityLifecycle are copied into ActivityLifecycleManager on register
 * and removed from it on unregister.
 */
package com.garverix.component.sdk.core

import android.app.Application
import android.content.Context

import com.garverix.utils.isMainProcess

import me.quarevan.android.spi.ServiceLoader

/**
 * 关于[Application]初始化顺序的说明：
 * onCreate中先依次触发[MainProcessAppLifecycle]/[ChildProcessAppLifecycle]的回调，之后再注册[ActivityLifecycle].
 * 使用的方案是[ServiceLoader].
 */
class CoreApplication : Application() {

    /**
     * 用来记录是否是main process.
     */
    private var mMainProcess: Boolean = false

    /**
     * 用来临时持有[AppLifecycle]的引用，主要是为了区分并统一管理main process与child process的
     * 项目模块初始化入口.
     */
    private var mList: List<AppLifecycle>? = null

    override fun attachBaseContext(base: Context) {
        //------------------------------------------------------
        // 使用服务提供者模式筛选业务初始化的入口
        //------------------------------------------------------
        mMainProcess = base.isMainProcess
        // Only one of the two sets is loaded, chosen by process. Each hook phase runs over the
        // whole list before the next phase starts.
        mList = if (mMainProcess) {
            ServiceLoader.load(MainProcessAppLifecycle::class.java)
                    .toList()
        } else {
            ServiceLoader.load(ChildProcessAppLifecycle::class.java)
                    .toList()
        }
        // These hooks run before super, so the base context is not attached to the Application
        // yet.
        mList!!.forEach { it.onPreAttachBaseContext(this, base) }

        super.attachBaseContext(base)
        mList!!.forEach { it.onAttachBaseContext(this, base) }
        mList!!.forEach { it.onAttachBaseContextCalled(this, base) }
    }

    override fun onCreate() {
        // mList is non-null here only because attachBaseContext has already run.
        mList!!.forEach { it.onPreCreate(this) }
        super.onCreate()
        mList!!.forEach { it.onCreate(this) }
        mList!!.forEach { it.onCreateCalled(this) }

        //------------------------------------------------------
        // 完成子集Application初始化动作后，此队列将不再可用
        //------------------------------------------------------
        mList = null

        // Activity lifecycles are loaded only after all app hooks have finished and mList has been
        // released.
        val list = if (mMainProcess) {
            ServiceLoader.load(MainProcessActivityLifecycle::class.java)
        } else {
            ServiceLoader.load(ChildProcessActivityLifecycle::class.java)
        }
        // Registration goes through the override below.
        list.forEach { registerActivityLifecycleCallbacks(it) }
    }

    // Application.ActivityLifecycleCallbacks
    override fun registerActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        super.registerActivityLifecycleCallbacks(callback)

        // Every callback reaches the platform, but only ActivityLifecycle ones also go to the
        // manager that AbsBaseActivity dispatches through.
        if (callback is ActivityLifecycle) {
            ActivityLifecycleManager.INSTANCE.registerActivityLifecycle(callback)
        }
    }

    override fun unregisterActivityLifecycleCallbacks(callback: ActivityLifecycleCallbacks) {
        super.unregisterActivityLifecycleCallbacks(callback)

        if (callback is ActivityLifecycle) {
            ActivityLifecycleManager.INSTANCE.unregisterActivityLifecycle(callback)
        }
    }
}
