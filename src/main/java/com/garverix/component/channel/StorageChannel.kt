/*
 * Keeps the channel in QkStorage together with the version code it was read under. The wrapped
 * Channel is asked again only after the version code changes or when no channel is stored.
 */
package com.garverix.component.channel

import android.content.Context
import com.garverix.component.storage.base.IStorage
import com.garverix.component.storage.impl.QkStorage
import com.garverix.utils.getVersionCode

/**
 *
 * @property channelKey String
 * @property versionCodeKey String
 * @property channel Channel
 * 通过持久化第一次安装的APK的渠道号及当前的版本号，用于减少其它的渠道IO的实现。
 */
internal class StorageChannel(
        private val channelKey: String,
        private val versionCodeKey: String,
        private val channel: Channel
) : Channel {

    override fun getChannel(context: Context): String {
        val storage: IStorage = QkStorage(context, "global_Z2xvYmFs", false, "HYCE81KzixeN")
        // -1 is the default read back when no version code has been stored yet.
        val saveVersionCode = storage.getLong(versionCodeKey, -1L)
        var saveChannel = storage.getString(channelKey, null)
        val curVersionCode = context.getVersionCode()
        // For example, a saved version 5 and a current version 6 make the wrapped Channel supply a
        // fresh value.
        if (saveVersionCode != curVersionCode || saveChannel == null) {
            saveChannel = channel.getChannel(context)
            // An empty result is returned but not saved, so the next call asks the wrapped Channel
            // again.
            if (saveChannel.isNotEmpty()) {
                storage.putString(channelKey, saveChannel)
                storage.putLong(versionCodeKey, curVersionCode)
            }
        }
        return saveChannel
    }
}
