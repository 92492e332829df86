/*
 * Covers the Kotlin extension helpers for Context, strings and numbers under Robolectric: encoding
 * and hashing, unit conversion at a fixed density, and parsing with fallbacks. It also covers
 * device facts that need a permission, contacts read from a test ContentProvider, and saving a
 * shared image to the public Pictures folder.
 */
package com.garverix.utils

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import android.telephony.TelephonyManager
import com.garverix.component.share.base.Util
import com.garverix.utils.getDeviceId as getImei
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AndroidUtilsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun codecsEncodeDecodeAndHash() {
        // Form-style encoding: a space becomes +, & and = are escaped, and 渠 becomes its three
        // UTF-8 bytes.
        assertEquals("a+b%26c%3D%E6%B8%A0", "a b&c=渠".urlEncode())
        assertEquals("a b&c=渠", "a+b%26c%3D%E6%B8%A0".urlDecode())
        // Uses the standard Base64 alphabet, so these bytes produce / and + rather than URL-safe
        // forms.
        assertEquals("aGk/Pz4+", "hi??>>".base64Encode())
        assertEquals("hi??>>", "aGk/Pz4+".base64Decode())
        assertEquals("0cc175b9c0f1b6a831c399e269772661", "a".md5())
        // Null or empty input gives an empty string rather than an exception.
        assertEquals("", null.urlEncode())
        assertEquals("", "".base64Decode())
        assertEquals("", (null as String?).md5())
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun conversionsRoundAndFallBack() {
        // xxhdpi means density 3: 0.5 dp is 1.5 px, rounded to 2; 30 px is 10 dp; 10 sp is 30 px;
        // and 31 px is 10.33 sp, cut to 10.
        assertEquals(2, 0.5f.dp2px(app))
        assertEquals(10f, 30.px2dp(app), 0f)
        assertEquals(30, 10f.sp2px(app))
        assertEquals(10, 31.px2sp(app))
        assertEquals(Color.RED, "#FF0000".toColor(0))
        assertEquals(7, "nope".toColor(7))
        assertEquals(Color.GREEN, "nope".toColor("#00FF00"))
        // An unparsable color with an unparsable fallback string gives 0.
        assertEquals(0, "nope".toColor("worse"))
        // One past Int.MAX_VALUE cannot be parsed, so the default 0 comes back.
        assertEquals(0, "2147483648".toInt())
        assertEquals(-12, "-12".toInt(5))
        // A decimal string is not an int, so the given default is used.
        assertEquals(9, "1.5".toInt(9))
        assertEquals(3L, "x".toLong(3L))
        assertEquals(2.5f, "2.5".toFloat(), 0f)
        assertTrue("TRUE".toBool())
        // Only a case-insensitive "true" reads as true; other text gives false even when true is
        // the default.
        assertFalse("yes".toBool(true))
    }

    @Test
    fun deviceFactsNeedPermissionAndTrimThePrefix() {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setLine1Number("+8613800138000")
        ShadowBuild.setSerial("S1")
        assertEquals("", app.getPhoneNumber())
        // Without READ_PHONE_STATE, both answer an empty string.
        assertEquals("", app.getSerial())

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The +86 country prefix is trimmed.
        assertEquals("13800138000", app.getPhoneNumber())
        assertEquals("S1", app.getSerial())
        ShadowBuild.setSerial("unknown")
        assertEquals("", app.getSerial())
        // Q and later never read the device id (Context's own getDeviceId() hides the extension).
        assertEquals("", app.getImei())

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
        assertEquals("a1", app.getAndroidId())
        assertEquals(-1, (null as Context?).getScreenWidth())
        assertEquals(-1, (null as Context?).getScreenHeight())
        assertTrue(app.getStatusBarHeight() > 0)
        assertFalse(app.isPad())
        RuntimeEnvironment.setQualifiers("+xlarge")
        // The xlarge screen size makes the device count as a pad.
        assertTrue(app.isPad())
    }

    /** Two numbers of one contact, in the columns the query asks for. */
    class Contacts : ContentProvider() {
        /**
         * Answers every query with two rows, putting each number in the number column and the name
         * in every other requested column.
         */
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(projection).apply {
                for (number in listOf("111", "222")) addRow(projection!!.map { if (it == Phone.NUMBER) number else "Ann" })
            }

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contactsGiveOneObjectPerNumber() {
        // No provider is registered yet, so the list is empty.
        assertEquals(0, app.getContacts().length())
        // Registers the provider under the contacts authority so that the app's queries reach it.
        Robolectric.buildContentProvider(Contacts::class.java).create(ContactsContract.AUTHORITY)
        val contacts = app.getContacts()
        assertEquals(2, contacts.length())
        assertEquals("Ann", contacts.getJSONObject(1).getString("name"))
        assertEquals("222", contacts.getJSONObject(1).getString("mobile"))
    }

    @Test
    fun sharedImageIsSavedAndScannedOrNullWhenUnwritable() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val file = Util.saveImageToFile(app, bitmap)
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The image is saved as qktx/share.jpg under the public Pictures directory.
        assertEquals(File(pictures, "qktx/share.jpg").absoluteFile, file)
        assertTrue(file.length() > 0)
        fun scans() = shadowOf(app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        // One media-scanner broadcast names the saved file.
        assertEquals(listOf(Uri.fromFile(file)), scans().map { it.data })

        file.parentFile!!.deleteRecursively()
        // A plain file sitting where the qktx directory should be makes the save impossible.
        file.parentFile!!.writeText("not a directory")
        assertNull(Util.saveImageToFile(app, bitmap))
        // The failed save sends no second scan broadcast.
        assertEquals(1, scans().size)
    }
}
