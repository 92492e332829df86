/*
 * Reads the channel from the installed APK. getChannel scans the zip entries of sourceDir for the
 * first name starting with META-INF/ plus the prefix and returns the text after that name's first
 * underscore. It falls back to the wrapped Channel only when no such entry exists.
 */
package com.garverix.component.channel

import android.content.Context
import java.util.zip.ZipFile

/**
 *
 * @property channel Channel
 * @property prefix String
 * Apk渠道的实现
 */
internal class ApkChannel(
        private val prefix: String,
        private val channel: Channel
) : Channel {

    override fun getChannel(context: Context): String {
        val sourceDir = context.applicationInfo.sourceDir
        var entryName: String? = null
        val entryPrefix = "META-INF/$prefix"
        ZipFile(sourceDir).use {
            val entries = it.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                val name = entry.name
                if (name.startsWith(entryPrefix)) {
                    entryName = name
                    break
                }
            }
        }
        // An entry named META-INF/cztchannel_xiaomi gives xiaomi. An entry with no underscore
        // gives an empty string, not the fallback.
        return entryName?.substringAfter('_', "")
                ?: channel.getChannel(context)
    }
}
