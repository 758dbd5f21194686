/*
 * At application start, registers one shared ApplicationInfo as an Injekt singleton, with its ad
 * switch read from a boolean resource; the switch stays mutable so it can be changed at runtime.
 */
package eu.kanade.tachiyomi.util

import android.app.Application
import eu.kanade.tachiyomi.R
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton

class ApplicationInfo(var disableAds: Boolean)

class ApplicationInfoContainer(val applicationInfo: ApplicationInfo)

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Injekt.addSingleton(ApplicationInfoContainer(ApplicationInfo(resources.getBoolean(R.bool.disable_ads))))
    }
}
