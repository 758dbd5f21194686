/*
 * Hosts the main screen, which shows one alert dialog built from a text and action pair held in
 * Compose state. The pair is set to the announcement on each creation, and replacing or clearing
 * it through setAlertDialogInfo recomposes the dialog. Returns to the foreground alternate, and
 * only some of them open the splash screen with the from-background extra.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import eu.kanade.presentation.theme.TachiyomiTheme
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.util.ads.AdPreferences

class MainActivity : AppCompatActivity() {
    /**
     * Lazy because getPreferences needs a created activity; mode 0 is MODE_PRIVATE, and the file
     * is private to this activity.
     */
    val adPreferences by lazy { AdPreferences(getPreferences(0)) }

    /**
     * Null means no dialog; because this is Compose state, each write recomposes the content set
     * in onCreate.
     */
    private val alertDialogInfo = mutableStateOf<Pair<String, () -> Unit>?>(null)

    // Every other restart follows the close of a splash started here.
    private var splashShown = false

    fun setAlertDialogInfo(info: Pair<String, () -> Unit>?) {
        alertDialogInfo.value = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in every onCreate, so a recreated activity shows the announcement again.
        setAlertDialogInfo(getString(R.string.announcement) to AnnouncementAdAction(this))
        setContent {
            TachiyomiTheme {
                // A dismiss request and the OK button run the same action; the dialog stays until
                // something sets the state to null.
                alertDialogInfo.value?.let { (text, action) ->
                    AlertDialog(action, { TextButton(action) { Text("OK") } }, text = { Text(text) })
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Toggling before the check makes restarts one, three and five open the splash, while two
        // and four do not.
        splashShown = !splashShown
        if (splashShown) {
            startActivity(Intent(this, SplashAdScreenActivity::class.java).putExtra(SplashAdScreenActivity.EXTRA_FROM_BACKGROUND, true))
        }
    }
}
