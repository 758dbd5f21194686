/*
 * Shows a full-screen splash ad on cold start or on return from the background. onCreate reads the
 * from-background extra and requests missing permissions only on cold start. It then composes
 * SplashContent, which calls loadSplashAd with a new frame. loadSplashAd copies disableAds into
 * AdFreeFlag before requesting a screen-sized splash from the ad SDK. A load or render failure
 * calls onSplashFinished, which either closes this activity or starts MainActivity in a fresh
 * task.
 */
package eu.kanade.tachiyomi.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.tachiyomi.util.ApplicationInfoContainer
import eu.kanade.tachiyomi.util.ads.AdFreeFlag
import uy.kohesive.injekt.injectValue

class SplashAdScreenActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_FROM_BACKGROUND = "from_background"
    }

    /**
     * Set once in onCreate from EXTRA_FROM_BACKGROUND; decides whether onSplashFinished closes
     * this screen or starts MainActivity.
     */
    private var isFromBackground = false

    /**
     * Assigned only after a successful render, so onDestroy has something to release; stays null
     * when loading or rendering fails.
     */
    var splashAd: CSJSplashAd? = null

    fun onSplashFinished() {
        if (isFromBackground) {
            finish()
        } else {
            // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from MainActivity cannot
            // return to this splash.
            val intent = Intent(this, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    fun loadSplashAd(container: ViewGroup) {
        val applicationInfoContainer: ApplicationInfoContainer by injectValue()
        applicationInfoContainer.applicationInfo.also {
            // Set before the ad request because SplashContent reads AdFreeFlag right after this
            // call returns inside remember.
            AdFreeFlag.disableAds = it.disableAds
        }
        showSplashAd(container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields false and counts as a cold start.
        isFromBackground = intent.getBooleanExtra(EXTRA_FROM_BACKGROUND, false)
        if (!isFromBackground) {
            checkAndRequestPermission()
        }
        setContent {
            TachiyomiTheme {
                SplashContent(this)
            }
        }
    }

    private fun showSplashAd(container: ViewGroup) {
        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(this)

        val metric = resources.displayMetrics
        val width = metric.widthPixels
        val height = metric.heightPixels
        // The slot asks for an image matching the full screen size in pixels.
        adNativeLoader.loadSplashAd(
            AdSlot.Builder()
                .setImageAcceptedSize(width, height)
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .build(),
            object : TTAdNative.CSJSplashAdListener {
                override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                    ad.showSplashView(container)
                }

                // Ends the splash at once so the user is not left on an empty frame.
                override fun onSplashLoadFail(error: CSJAdError) {
                    Log.d("SplashAd", "onSplashLoadFail: ${error.code} - ${error.msg}")
                    onSplashFinished()
                }

                override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                    // Kept here so onDestroy can release its mediation manager.
                    splashAd = ad
                    ad.setSplashAdListener(SplashAdRenderListener(this@SplashAdScreenActivity))
                }

                override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                    onSplashFinished()
                }
            },
            3500,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing when no ad was rendered.
        splashAd?.mediationManager?.destroy()
    }

    private fun checkAndRequestPermission(): Boolean {
        val permissions = mutableListOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
        )
        // Only permissions not yet granted are requested; with none missing, no dialog is shown.
        val lackedPermission = permissions.filter {
            checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        if (lackedPermission.isEmpty()) {
            return false
        }
        requestPermissions(lackedPermission.toTypedArray(), 1)
        return true
    }
}
