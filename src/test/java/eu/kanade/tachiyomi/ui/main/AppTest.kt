/*
 * Runs the launch flow under Robolectric: a cold start through the splash to the main screen, the
 * splash on alternate returns from background, fallback when the ad cannot load or ads are
 * disabled, and the announcement's once-a-day interstitial. Each check pops the next recorded
 * intent, so it consumes it. Global switches that a test changes are reset at its end.
 */
package eu.kanade.tachiyomi.ui.main

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import eu.kanade.tachiyomi.util.*
import eu.kanade.tachiyomi.util.ads.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * setup drives the activity through create, start, resume and visible.
     */
    private inline fun <reified T : Activity> start(intent: Intent? = null) = Robolectric.buildActivity(T::class.java, intent).setup()

    /**
     * Reduces the popped intent to class name and flags, or null when none was started.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.run { component?.className to flags }

    /**
     * The expected launch of main, as a new task that clears the old one.
     */
    private val main = MainActivity::class.java.name to (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    @Test
    fun coldStartAndRelease() {
        val controller = start<SplashAdScreenActivity>()
        val splash = controller.get()
        val ad = splash.splashAd!!
        // A cold start asks for a permission with request code 1.
        assertEquals(1, shadowOf(splash).lastRequestedPermission.requestCode)
        assertNotEquals(main, splash.started())
        // A click closes the ad, because the splash listener is a click listener.
        ad.performClick()
        assertEquals(main, splash.started())
        controller.destroy()
        // Destroying the activity must detach the ad view.
        assertNull(ad.parent)
    }

    @Test
    fun fromBackground() {
        // One stop and restart is the first restart, which starts the splash.
        val main = start<MainActivity>().stop().restart()
        val splash = start<SplashAdScreenActivity>(shadowOf(main.get()).nextStartedActivity).get()
        // Coming from background, no permission is requested.
        assertNull(shadowOf(splash).lastRequestedPermission)
        splash.splashAd!!.performClick()
        assertTrue(splash.isFinishing)
        main.stop().restart()
        // The second restart starts nothing.
        assertNull(main.get().started())
    }

    @Test
    fun loadFailure() {
        // With no active network, the splash load fails and the splash goes straight to main.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(main, start<SplashAdScreenActivity>().get().started())
    }

    @Test
    fun adsDisabled() {
        val info = Injekt.get<ApplicationInfoContainer>().applicationInfo
        info.disableAds = true
        val splash = start<SplashAdScreenActivity>().get()
        // Only the value at splash creation counts; main still starts without an ad after the
        // switch is restored.
        info.disableAds = false
        assertEquals(main, splash.started())
        AdUtils.loadInterstitialAD(splash, "")
        // The interstitial is expected to stay hidden, so the switch reached AdFreeFlag, which is
        // then reset for other tests.
        assertNull(getLatestAlertDialog())
        AdFreeFlag.disableAds = false
    }

    @Test
    fun announcement() {
        val main = start<MainActivity>().get()
        val announcement = ShadowDialog.getLatestDialog()
        // Backing out of the announcement runs its action.
        announcement.onBackPressed()
        assertFalse(announcement.isShowing)
        // That action left the interstitial as the latest alert dialog.
        val ad = getLatestAlertDialog()
        ad.dismiss()
        AnnouncementAdAction(main)()
        // Run again on the same day, it shows no new ad.
        assertSame(ad, getLatestAlertDialog())
        // An old stored date makes today's flag read false.
        main.getPreferences(0).edit().putString("interstitial_played", "2000-01-01").commit()
        AnnouncementAdAction(main)() // on a new day
        assertNotSame(ad, getLatestAlertDialog())
    }
}
