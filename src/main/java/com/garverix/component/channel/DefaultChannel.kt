package com.garverix.component.channel

import android.content.Context

/**
 * The end of the chain: answers the given default channel.
 */
internal class DefaultChannel(private val defaultChannel: String) : Channel {

    override fun getChannel(context: Context): String = defaultChannel
}
