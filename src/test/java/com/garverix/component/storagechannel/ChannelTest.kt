package com.garverix.component.storagechannel

import android.app.Application
import com.garverix.component.channel.ChannelUtils
import com.garverix.component.channel.getChannel
import com.garverix.component.storage.impl.QkStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ChannelTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var app: Application

    private val storage get() = QkStorage(app, "global_Z2xvYmFs")

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The app start already ran the chain: forget its memory and what it stored.
        ChannelUtils.channel = null
        storage.removeKey(ChannelUtils.KEY_SAVE_CHANNEL)
        storage.removeKey(ChannelUtils.KEY_SAVE_VERSION_CODE)
    }

    /** Points the app's APK at a zip holding the given entries. */
    private fun apk(vararg entries: String) {
        val file = File(tmp.root, "app${System.nanoTime()}.apk")
        ZipOutputStream(FileOutputStream(file)).use { zip ->
            for (name in listOf("META-INF/MANIFEST.MF") + entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.closeEntry()
            }
        }
        app.applicationInfo.sourceDir = file.path
    }

    private fun relaunch(versionCode: Long? = null) {
        ChannelUtils.channel = null
        versionCode?.let {
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = it
        }
    }

    @Test
    fun channelComesFromTheApkEntry() {
        apk("META-INF/cztchannel_huawei", "META-INF/cztchannel_oppo")
        assertEquals("huawei", app.getChannel())
    }

    @Test
    fun memoryAsksOnceAndStorageHoldsUntilTheVersionCodeChanges() {
        apk("META-INF/cztchannel_first")
        assertEquals("first", app.getChannel())

        // The memory layer answers without asking storage or the APK again.
        apk("META-INF/cztchannel_second")
        storage.removeKey(ChannelUtils.KEY_SAVE_CHANNEL)
        assertEquals("first", app.getChannel())

        // Same version code on the next launch: the stored channel wins over the APK.
        relaunch()
        storage.putString(ChannelUtils.KEY_SAVE_CHANNEL, "stored")
        assertEquals("stored", app.getChannel())

        // An update reads the APK again and stores the new channel with the new version code.
        relaunch(versionCode = 99)
        assertEquals("second", app.getChannel())
        assertEquals("second", storage.getString(ChannelUtils.KEY_SAVE_CHANNEL, null))
        assertEquals(99L, storage.getLong(ChannelUtils.KEY_SAVE_VERSION_CODE, -1))
    }

    @Test
    fun emptyAnswerIsNotStoredAndMissingEntryGivesTheDefault() {
        apk("META-INF/cztchannel")
        assertEquals("", app.getChannel())
        assertNull(storage.getString(ChannelUtils.KEY_SAVE_CHANNEL, null))

        relaunch()
        apk("META-INF/other_x")
        assertEquals(ChannelUtils.CHANNEL_DEFAULT, app.getChannel())
    }
}
