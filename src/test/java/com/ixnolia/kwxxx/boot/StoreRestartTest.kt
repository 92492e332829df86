/*
 * Checks that ConfigStore and UserStore persist through QkStorage by building a fresh instance
 * through the class's non-public no-arg constructor, as a restart would. The test opens its own
 * storage handle so it can remove the config and user entries before each test and again
 * afterwards.
 */
package com.ixnolia.kwxxx.boot

import com.garverix.component.deviceid.DeviceIdUtils
import com.garverix.component.storage.impl.QkStorage
import com.ixnolia.kwxxx.config.Config
import com.ixnolia.kwxxx.config.ConfigStore
import com.ixnolia.kwxxx.user.User
import com.ixnolia.kwxxx.user.UserStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A new store instance, as after a restart, reads what the last one stored. */
@RunWith(RobolectricTestRunner::class)
class StoreRestartTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Clearing these keys only affects the stores if this handle opens the same storage the two
     * stores write to.
     */
    private val storage = QkStorage(app, "global_Z2xvYmFs", false, "YOUR_STORAGE_KEY")

    /**
     * Forces access to the non-public constructor, so each call yields a new instance that has to
     * load from storage rather than from memory.
     */
    private fun <T> restart(clz: Class<T>): T = clz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    @After
    fun clear() {
        storage.removeKey("config")
        storage.removeKey("user")
    }

    @Test
    fun configDefaultsUntilOneIsStored() {
        // Removed first so the test sees the default config and not one left behind by another
        // test.
        storage.removeKey("config")
        val first = restart(ConfigStore::class.java)
        assertEquals("YOUR_TENCENT_SDK_APP_ID", first.config.adConfig.tencentSdkAppId)
        first.config = Config().apply { adConfig = Config.AdConfig().apply { tencentSdkAppId = "t1" } }
        // The second instance can get t1 only by reading it from storage.
        assertEquals("t1", restart(ConfigStore::class.java).config.adConfig.tencentSdkAppId)
    }

    @Test
    fun userKeepsItsUuidAndToken() {
        storage.removeKey("user")
        val first = restart(UserStore::class.java)
        // With no stored user, the uuid defaults to the device id.
        assertEquals(DeviceIdUtils.getId(app), first.user.uuid)
        assertNull(first.user.token)
        first.user = User("u1", "k1")
        val again = restart(UserStore::class.java).user
        assertEquals("u1" to "k1", again.uuid to again.token)
    }
}
