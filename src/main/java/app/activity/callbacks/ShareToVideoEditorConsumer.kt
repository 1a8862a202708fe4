/*
 * Handles the path of a saved image by hiding the capturing overlay first. When a path is given,
 * it records first-save tracking, sends a one-time tutorial event, and hands the image as a
 * content URI to a fixed external activity. The external launch happens only when that component
 * resolves, after the edit activity clears its launch extras, stops loading and opens the main
 * screen.
 */
package app.activity.callbacks

import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import app.analytics2.AdjustEventTracker
import app.analytics2.FirstSaveTracker
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.fileProvider.FileProvider
import java.io.File
import app.storage.prefs.PreferencesFactory

class ShareToVideoEditorConsumer(
    val activity: ImageEditActivity
) : ResultCallback<String?> {
    override fun accept(path: String?) {
        val layoutCapturing = activity.binding.layoutCapturing
        val hideCapturing = { layoutCapturing.visibility = View.GONE }
        // The overlay is changed on the main thread only
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideCapturing()
        } else {
            layoutCapturing.post { hideCapturing() }
        }
        // A null path means nothing was saved; only the overlay is hidden.
        if (path != null) {
            FirstSaveTracker.saveFirstOpenTracked(activity)
            // The flag check and set run under the class monitor, and the flag is kept in the
            // "AppData" preferences, so the event is tracked at most once for that stored flag.
            synchronized(FirstSaveTracker::class.java) {
                val sharedPreferences: SharedPreferences = PreferencesFactory.getInstance(
                    AppApplication.appContext,
                    "AppData"
                )
                if (!sharedPreferences.getBoolean("key_tutorial_completion_tracked", false)) {
                    PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                        .putBoolean("key_tutorial_completion_tracked", true)
                    AdjustEventTracker.trackAdjustEvent("YOUR_ADJUST_EVENT_TOKEN")
                }
            }
            val intent = Intent()
            intent.setComponent(
                ComponentName(
                    "com.jalralin.instashot",
                    "com.jalralin.instashot.MainActivity"
                )
            )
            val uri = FileProvider.getUriForFile(activity, File(path))
            // The receiver gets the content URI as a string, not the file path.
            intent.putExtra("key.Midaza.image.path", uri.toString())
            // Read access to this URI is granted to the target package so it can open the file.
            activity.grantUriPermission("com.jalralin.instashot", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // These values come from this activity's launch intent and are null when absent; they
            // must be read before clearLaunchIntentExtras runs below.
            intent.putExtra("key.TorsaVia.image.path", activity.intent.getStringExtra("key.TorsaVia.image.path"))
            intent.putExtra("key.TorsaVia.draft.path", activity.intent.getStringExtra("key.TorsaVia.draft.path"))
            intent.flags = 335544320
            // Checking that an activity resolves keeps startActivity from throwing when the
            // component isn't installed; otherwise the method ends with the loading state
            // unchanged.
            if (activity.packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY
                ).isNotEmpty()
            ) {
                activity.clearLaunchIntentExtras()

                activity.setLoading(false)
                activity.openMainActivity(false)
                // The external activity is started after the main screen is opened.
                activity.startActivity(intent)
            }
        }
    }
}
