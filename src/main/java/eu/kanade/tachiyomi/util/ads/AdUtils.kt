/*
 * Holds a global ad-free switch, shows full-screen ads while tracking whether one is on screen,
 * and stores per-day flags in shared preferences as the date they were set.
 */
package eu.kanade.tachiyomi.util.ads

import android.app.Activity
import android.content.SharedPreferences
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import java.time.LocalDate

object AdFreeFlag {
    var disableAds = false
}

object AdUtils {
    var interstitialPlaying = false

    fun loadInterstitialAD(activity: Activity, codeId: String) {
        if (AdFreeFlag.disableAds) return
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenAd(AdSlot.Builder().setCodeId(codeId).build()) {
            // Set before showing and cleared by the close callback, so it reads true while the ad
            // is up.
            interstitialPlaying = true
            it.showFullScreen(activity) { interstitialPlaying = false }
        }
    }
}

class AdPreferences(private val preferences: SharedPreferences) {
    fun todayInterstitialPlayed() = DayPreference("interstitial_played")

    inner class DayPreference(private val key: String) {
        // True only when the stored date is today's, so a flag set yesterday reads false.
        fun get() = preferences.getString(key, null) == "${LocalDate.now()}"

        // Passing false stores null, which removes the key.
        fun set(value: Boolean) = preferences.edit().putString(key, "${LocalDate.now()}".takeIf { value }).apply()
    }
}
