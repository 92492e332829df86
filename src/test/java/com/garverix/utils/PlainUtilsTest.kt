/*
 * Tests the plain Kotlin helpers that need no Android runtime: date formatting and parsing;
 * creating, writing, sizing and deleting files; JSON through Gson; and QzObservable's ordered
 * notification.
 */
package com.garverix.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.RandomAccessFile
import java.util.Locale

class PlainUtilsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Defaults on every property give the class a no-argument constructor, so fields missing from
     * the JSON keep their defaults.
     */
    data class Item(val name: String = "", val n: Int = 0)

    @Test
    fun datesFormatAndParse() {
        val date = "2020-03-05".toDate(DateUtils.FORMAT_DATE_SHORT)
        assertEquals(2020, date.getYear(date))
        assertEquals(3, date.getMonth(date))
        assertEquals(5, date.getDay(date))
        assertEquals("2020年3月5日", date.format(DateUtils.FORMAT_DATE_CHINESE))
        assertEquals("2020-03-05 00:00:00", date.time.dateFormat(DateUtils.FORMAT_TIME_LONG))
        assertTrue(DateUtils.getCurrentDate(DateUtils.FORMAT_DATE_SHORT).matches(Regex("\\d{4}-\\d\\d-\\d\\d")))
    }

    @Test
    fun filesAreCreatedWrittenSizedAndDeleted() {
        val locale = Locale.getDefault()
        // A fixed locale keeps the decimal separator a dot in the formatted sizes, and the old
        // locale is restored in finally.
        Locale.setDefault(Locale.US)
        try {
            val file = File(tmp.root, "a/b/c.txt")
            assertTrue(file.path.newFile())
            "x".repeat(1536).writeToFile(file)
            // 1536 bytes divided by 1024 is 1.5, printed with three decimals.
            assertEquals("1.500KB", file.formatSize())
            "\n第二".appendToFile(file.path)
            assertEquals(listOf("x".repeat(1536), "第二"), file.lines())
            // A missing file has size zero.
            assertEquals("0.000B", File(tmp.root, "missing").formatSize())
            RandomAccessFile(file, "rw").use { it.setLength(3L shl 20) }
            // 3 shl 20 bytes is exactly 3 × 1024 × 1024, which prints as 3.000MB.
            assertEquals("3.000MB", file.formatSize())
            // No parent directory to create: nothing is made.
            assertFalse(File("no_parent_${System.nanoTime()}").newFile())
            // Deleting the top directory also removes the nested file.
            assertTrue(File(tmp.root, "a").path.deleteFile())
            assertFalse(file.exists())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun jsonRoundTripsAndBadInputGivesNull() {
        assertEquals("{\"name\":\"a\",\"n\":1}", Item("a", 1).toJson())
        // A null value serializes to the JSON literal null.
        assertEquals("null", null.toJson())
        assertEquals(Item("b", 2), "{\"name\":\"b\",\"n\":2}".parserJson(Item::class.java))
        assertNull("{bad".parserJson(Item::class.java))
        assertEquals(listOf(Item("a"), Item("b")), "[{\"name\":\"a\"},{\"name\":\"b\"}]".parserJsonToList(Item::class.java))
        // An object where a list is expected gives null rather than an exception.
        assertNull("{}".parserJsonToList(Item::class.java))
        // The map key "7" is read as an Int, and the missing name keeps its default.
        val map = "{\"7\":{\"n\":3}}".parserJsonToMap(Int::class.javaObjectType, Item::class.java)!!
        assertEquals(Item(n = 3), map[7])
        assertNull("[1]".parserJsonToMap(String::class.java, Int::class.javaObjectType))
        assertTrue(GsonUtils.TRUE.asBoolean)
    }

    @Test
    fun observersAreToldInOrderUntilRemoved() {
        val seen = mutableListOf<String>()
        val observable = QzObservable<Int>()
        val a = QzObservable.IObserver<Int> { seen += "a$it" }
        val b = QzObservable.IObserver<Int> { seen += "b$it" }
        observable.addObserver(a)
        observable.addObserver(b)
        observable.callChanged(1)
        observable.removeObserver(a)
        // Removing an observer a second time does nothing.
        observable.removeObserver(a)
        observable.callChanged(2)
        assertEquals(listOf("a1", "b1", "b2"), seen)
    }
}
