/*
 * Holds two process-wide executors, created once with the companion. The first is a cached pool
 * whose daemon threads, all named "io", are made on demand and do not keep the JVM alive. The
 * second is a main-thread executor that posts each task to a Handler on the main looper.
 */
package com.garverix.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Shared executors: io() runs work on background threads, main() posts it to the main looper.
 */
class ExecutorUtils private constructor() {

    companion object {
        private val IO: ExecutorService = Executors.newCachedThreadPool { r ->
            Thread(r, "io").apply { isDaemon = true }
        }
        private val MAIN: ExecutorService = MainExecutor()

        @JvmStatic
        fun io(): ExecutorService = IO

        @JvmStatic
        fun main(): ExecutorService = MAIN
    }

    /**
     * The submit and invoke methods inherited from AbstractExecutorService go through execute, so
     * they post too. Shutdown does nothing, and awaitTermination answers false at once.
     */
    private class MainExecutor : AbstractExecutorService() {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }

        override fun shutdown() {}

        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()

        override fun isShutdown(): Boolean = false

        override fun isTerminated(): Boolean = false

        override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean = false
    }
}
