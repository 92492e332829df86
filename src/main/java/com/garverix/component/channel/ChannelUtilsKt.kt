@file:JvmName("ChannelUtilsKt")

package com.garverix.component.channel

import android.content.Context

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
    // The chain runs memory, then storage, then APK scan, then the default value. The arguments
    // only take effect on the first call, since the chain is built once.
    if (ChannelUtils.channel == null) {
        val defaultChannelImpl = DefaultChannel(defaultChannel)
        val apkChannelImpl = ApkChannel(channelFilePrefix, defaultChannelImpl)
        val sharedChannel = StorageChannel(channelSaveKey, versionCodeSaveKey, apkChannelImpl)
        ChannelUtils.channel = MemoryChannel(sharedChannel)
    }
    return ChannelUtils.channel!!.getChannel(this)
}
