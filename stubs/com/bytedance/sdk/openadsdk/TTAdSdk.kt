// Plain stand-in for the ad network's SDK.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.ViewGroup
import android.widget.TextView

object TTAdSdk {
    fun getAdManager() = this

    fun createAdNative(context: Context) = TTAdNative(context)
}

class AdSlot {
    class Builder {
        fun setImageAcceptedSize(width: Int, height: Int) = this

        fun setCodeId(codeId: String) = this

        fun build() = AdSlot()
    }
}

class CSJAdError(val code: Int, val msg: String)

class TTAdNative(private val context: Context) {
    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(ad: CSJSplashAd)
        fun onSplashLoadFail(error: CSJAdError)
        fun onSplashRenderSuccess(ad: CSJSplashAd)
        fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError)
    }

    private val online get() = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo != null

    /**
     * Ignores the slot and timeout and calls back at once, failing only when offline; the real SDK
     * requests the ad by its code id and answers later.
     */
    fun loadSplashAd(slot: AdSlot, listener: CSJSplashAdListener, timeout: Int) {
        if (!online) return listener.onSplashLoadFail(CSJAdError(-1, "no network"))
        val ad = CSJSplashAd(context)
        listener.onSplashLoadSuccess(ad)
        listener.onSplashRenderSuccess(ad)
    }

    fun loadFullScreenAd(slot: AdSlot, onLoad: (CSJSplashAd) -> Unit) {
        if (online) onLoad(CSJSplashAd(context))
    }
}

class CSJSplashAd(context: Context) : TextView(context) {
    init {
        text = "Ad"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.BLUE)
    }

    val mediationManager get() = this

    fun showSplashView(container: ViewGroup) = container.addView(this)

    fun setSplashAdListener(onClose: () -> Unit) = setOnClickListener { onClose() }

    fun destroy() = (parent as ViewGroup).removeView(this)

    fun showFullScreen(activity: Activity, onClose: () -> Unit) =
        AlertDialog.Builder(activity).setView(this).setOnDismissListener { onClose() }.show()
}
