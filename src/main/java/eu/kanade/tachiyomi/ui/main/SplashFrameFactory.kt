package eu.kanade.tachiyomi.ui.main

import android.widget.FrameLayout

private class SplashFrameFactory(
    private val activity: SplashAdScreenActivity,
    private val frameLayout: FrameLayout,
) : (android.content.Context) -> FrameLayout {
    /**
     * Every call ends the splash first, then returns the same frameLayout instance.
     */
    override fun invoke(context: android.content.Context): FrameLayout {
        activity.onSplashFinished()
        return frameLayout
    }
}
