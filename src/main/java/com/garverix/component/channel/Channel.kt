package com.garverix.component.channel

import android.content.Context

/**
 * One link of the channel lookup chain; a link that cannot answer asks the next one.
 */
interface Channel {
    fun getChannel(context: Context): String
}
