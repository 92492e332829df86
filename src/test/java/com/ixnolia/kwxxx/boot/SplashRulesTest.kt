/*
 * Tests SplashActivity's rule for going home by swapping the SPI registry's SplashDelegate list
 * for two test delegates through reflection, and putting the list back afterwards. Each delegate
 * records itself when it is created and adds a letter to the home intent, so the chain extra shows
 * which delegates built the intent and in what order. A delegate whose onCreate returns true holds
 * the splash until it counts down, and the splash starts the home activity and finishes only once
 * none are left waiting.
 */
package com.ixnolia.kwxxx.boot

import android.content.Intent
import android.os.Looper
import com.garverix.component.splash.SplashActivity
import com.garverix.component.splash.SplashContext
import com.garverix.component.splash.SplashDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's rules, with stand-in delegates registered in place of the app's. */
@RunWith(RobolectricTestRunner::class)
class SplashRulesTest {

    /** Appends [mark] to the "chain" extra of the intent it is handed. */
    abstract class Step(private val mark: String, private val waits: Boolean) : SplashDelegate {
        /**
         * The splash builds the delegates itself, so recording each one in a shared list is how a
         * test gets hold of those instances.
         */
        override fun onCreate(context: SplashContext): Boolean {
            created += this
            return waits
        }

        /**
         * Copies the incoming intent and appends this step's mark; the !! throws if the splash
         * passes no intent.
         */
        override fun getHomeIntent(context: SplashContext, intent: Intent?): Intent? =
                Intent(intent).putExtra("chain", intent!!.getStringExtra("chain") + mark)
    }

    class Waits : Step("W", true)

    class Done : Step("D", false)

    companion object {
        /**
         * Kept in the companion so delegates constructed by the splash can reach it; cleared
         * before each test.
         */
        val created = mutableListOf<SplashDelegate>()
    }

    private lateinit var registered: MutableList<Any?>
    private lateinit var saved: List<Any?>

    @Before
    fun register() {
        // Reads the registry's private map and edits the SplashDelegate list in place, so the
        // splash's lookup sees the change.
        val field = Class.forName("me.quarevan.android.spi.ServiceRepository").getDeclaredField("REPOSITORY")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        registered = (field.get(null) as Map<Class<*>, MutableList<Any?>>)[SplashDelegate::class.java]!!
        // The copy is taken before clearing, so restore can put the app's own delegates back for
        // the other tests.
        saved = registered.toList()
        registered.clear()
        created.clear()
    }

    @After
    fun restore() {
        registered.clear()
        registered.addAll(saved)
    }

    private fun launch(vararg steps: Class<out Step>): SplashActivity {
        // Registers classes rather than instances; the splash creates the delegates from them.
        registered.addAll(steps)
        // Starting the chain with ">" makes every appended mark show in the result.
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("chain", ">")
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun goesHomeOnceEveryWaitingDelegateCountedDown() {
        // Two waiting delegates with one that is done at once between them.
        val splash = launch(Waits::class.java, Done::class.java, Waits::class.java)
        val (first, _, last) = created
        // A repeated count-down from the same delegate must not count twice, so the splash still
        // waits for the last one.
        splash.countDown(first)
        splash.countDown(first)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)

        // A count-down from another thread is handled on the main thread.
        Thread { splash.countDown(last) }.apply { start() }.join()
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idle()
        // The marks follow registration order: W, then D, then W.
        assertEquals(">WDW", shadowOf(splash).nextStartedActivity.getStringExtra("chain"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun goesHomeAtOnceWhenNoDelegateWaits() {
        val splash = launch(Done::class.java, Done::class.java)
        // Since no delegate waits, the home intent is started during setup.
        assertEquals(">DD", shadowOf(splash).nextStartedActivity.getStringExtra("chain"))
        assertTrue(splash.isFinishing)
    }
}
