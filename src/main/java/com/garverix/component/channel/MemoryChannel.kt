package com.garverix.component.channel

import android.content.Context

/**
 * Asks the next channel once and keeps its answer for the life of the process.
 */
internal class MemoryChannel(private val channel: Channel) : Channel {

    @Volatile
    private var value: String? = null

    override fun getChannel(context: Context): String {
        value?.let { return it }
        synchronized(this) {
            return value ?: channel.getChannel(context).also { value = it }
        }
    }
}
