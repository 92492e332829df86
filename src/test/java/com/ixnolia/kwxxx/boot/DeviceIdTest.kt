/*
 * Checks the order of the device-id sources, which nest as decorators with the outermost consulted
 * first, by driving them through Robolectric's settings, build and permission shadows. Each test
 * builds its own chain, so a value can be kept between calls only through the MemoryId of the
 * chain used in that test.
 */
package com.ixnolia.kwxxx.boot

import android.Manifest
import android.provider.Settings
import com.garverix.component.deviceid.AndroidId
import com.garverix.component.deviceid.DeviceId
import com.garverix.component.deviceid.Id
import com.garverix.component.deviceid.MemoryId
import com.garverix.component.deviceid.MsaId
import com.garverix.component.deviceid.RandomId
import com.garverix.component.deviceid.SerialId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.util.UUID

/** The device-id chain on a device without OAID and IMEI (SDK 35): serial, Android ID, then random. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each source falls through to the one it wraps when it has no value; RandomId is the last
     * one.
     */
    private fun chain(): Id = MemoryId(MsaId(DeviceId(SerialId(AndroidId(RandomId())))))

    private fun androidId(value: String) = Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, value)

    @Test
    fun serialComesBeforeTheAndroidIdWhenPermitted() {
        androidId("a1b2c3")
        ShadowBuild.setSerial("SN42")
        // Without READ_PHONE_STATE the serial is skipped, so the Android ID wins.
        assertEquals("a1b2c3", chain().getId(app))
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertEquals("SN42", chain().getId(app))
    }

    @Test
    fun theEmulatorAndroidIdFallsToARandomIdThatIsKept() {
        androidId("9774d56d682e549c")
        // One chain is reused so that the second read goes through the same MemoryId.
        val id = chain()
        val first = id.getId(app)
        // Throws, and fails the test, unless the fallback is a UUID string.
        UUID.fromString(first)
        androidId("a1b2c3")
        // The kept random id still wins even though a usable Android ID exists now.
        assertEquals(first, id.getId(app))
    }
}
