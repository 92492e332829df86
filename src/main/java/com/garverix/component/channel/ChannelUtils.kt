/*
 * Holds the channel constants, a shared Channel, and the Context.getChannel extension. The
 * extension builds the lookup chain once: a MemoryChannel over a StorageChannel, which falls back
 * to an ApkChannel, which in turn falls back to a DefaultChannel.
 */
package com.garverix.component.channel

import android.content.Context

object ChannelUtils {

    const val CHANNEL_DEFAULT = "defaultChannel"

    const val KEY_SAVE_CHANNEL = "channel_name"

    const val KEY_SAVE_VERSION_CODE = "channel_version_code"

    const val CHANNEL_FILE_PREFIX = "cztchannel"

    /**
     * getChannel sets this. Assigning it from elsewhere replaces the chain that every later call
     * uses.
     */
    var channel:Channel? = null
}

/**
 * 获取渠道号
 * @param defaultChannel String 默认渠道
 * @param channelSaveKey String 渠道号存储的key
 * @param versionCodeSaveKey String versionCode存储的key
 * @param channelFilePrefix String 指定渠道生成的文件名
 * @return String
 */
fun Context.getChannel(
    defaultChannel: String = ChannelUtils.CHANNEL_DEFAULT,
    channelSaveKey: String = ChannelUtils.KEY_SAVE_CHANNEL,
    versionCodeSaveKey: String = ChannelUtils.KEY_SAVE_VERSION_CODE,
    channelFilePrefix: String = ChannelUtils.CHANNEL_FILE_PREFIX
): String {
    // The chain is built only on the first call, so once ChannelUtils.channel is set, the
    // arguments of later calls are ignored.
    if (ChannelUtils.channel == null) {
        val defaultChannelImpl = DefaultChannel(defaultChannel)
        val apkChannelImpl = ApkChannel(channelFilePrefix, defaultChannelImpl)
        val storageChannelImpl = StorageChannel(channelSaveKey, versionCodeSaveKey, apkChannelImpl)
        ChannelUtils.channel = MemoryChannel(storageChannelImpl)
    }
    return ChannelUtils.channel!!.getChannel(this)
}
