/*
 * Builds the AndroidView for the splash screen. One remembered FrameLayout starts the ad load.
 * When ads are disabled, the factory also calls onSplashFinished before returning the frame.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import eu.kanade.tachiyomi.util.ads.AdFreeFlag

class SplashFrameFactory(
    private val activity: SplashAdScreenActivity,
    private val frameLayout: FrameLayout,
) : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        // Runs when the view is created, so an ad-free launch leaves the splash immediately.
        activity.onSplashFinished()
        return frameLayout
    }
}

@Composable
fun SplashContent(activity: SplashAdScreenActivity) {
    // remember keeps one frame and one ad request across recompositions.
    val frame = remember { FrameLayout(activity).also { activity.loadSplashAd(it) } }
    AndroidView(if (AdFreeFlag.disableAds) SplashFrameFactory(activity, frame) else { _ -> frame })
}

/**
 * Returns a reference to onSplashFinished on the given activity rather than a new listener object.
 */
fun SplashAdRenderListener(activity: SplashAdScreenActivity) = activity::onSplashFinished
