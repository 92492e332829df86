/*
 * Writes ints, longs, booleans, strings and a Parcelable Config through one QkStorage instance,
 * then reads them back through a new instance with the same id. It also checks removal, key
 * listing and the separation between ids, and clears the store at the end.
 */
package com.garverix.component.storagechannel

import com.garverix.component.storage.impl.QkStorage
import com.ixnolia.kwxxx.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QkStorageTest {

    @Test
    fun valuesAndParcelablesOutliveTheInstanceThatWroteThem() {
        val app = RuntimeEnvironment.getApplication()
        QkStorage(app, "store_test").apply {
            // Starts empty so that keys from earlier runs don't show up in getAll.
            clearAll()
            putInt("i", 7)
            // The value lies beyond Int range, so it only survives if a real long is stored.
            putLong("l", 1L shl 40)
            putBoolean("b", true)
            putString("s", "渠道")
            putString("gone", "x")
            removeKey("gone")
            putParcelable("c", Config().apply {
                adConfig = Config.AdConfig().apply { toutiaoSdkAppId = "tt" }
            })
        }

        // A fresh instance of the same id, as on the next launch.
        val again = QkStorage(app, "store_test", false, "key")
        assertEquals(7, again.getInt("i", 0))
        assertEquals(1L shl 40, again.getLong("l", 0))
        assertEquals(true, again.getBoolean("b", false))
        assertEquals("渠道", again.getString("s", null))
        assertNull(again.getString("gone", null))
        val config = again.getParcelable("c", Config::class.java, null)!!
        assertEquals("tt", config.adConfig.toutiaoSdkAppId)
        // A field left unset comes back null.
        assertNull(config.wxPayConfig)
        // "gone" was removed, which leaves five keys.
        assertEquals(setOf("i", "l", "b", "s", "c"), again.getAll().keys)

        // Other ids keep their own values; a missing Parcelable answers the default.
        val other = QkStorage(app, "store_test_other")
        assertEquals(-1, other.getInt("i", -1))
        assertNull(other.getParcelable("c", Config::class.java, null))
        again.clearAll()
        assertFalse(QkStorage(app, "store_test").getBoolean("b", false))
    }
}
