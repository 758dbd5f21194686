package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.util.ads.AdUtils

class AnnouncementAdAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        showInterstitial()
    }

    fun showInterstitial() {
        val interstitialPlayPreference = activity.adPreferences.todayInterstitialPlayed()
        // Loads the interstitial at most once until todayInterstitialPlayed is cleared, and never
        // while interstitialPlaying is true.
        if (!AdUtils.interstitialPlaying && !interstitialPlayPreference.get()) {
            AdUtils.loadInterstitialAD(activity, "YOUR_INTERSTITIAL_AD_CODE_ID")
            interstitialPlayPreference.set(true)
        }
        activity.setAlertDialogInfo(null)
    }
}
