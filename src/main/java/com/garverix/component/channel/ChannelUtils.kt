package com.garverix.component.channel

object ChannelUtils {

    const val CHANNEL_DEFAULT = "defaultChannel"

    const val KEY_SAVE_CHANNEL = "channel_name"

    const val KEY_SAVE_VERSION_CODE = "channel_version_code"

    const val CHANNEL_FILE_PREFIX = "cztchannel"

    /**
     * Built on the first getChannel call and reused afterwards. Assigning it beforehand replaces
     * the whole lookup chain.
     */
    var channel:Channel? = null
}
