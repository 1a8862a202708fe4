/*
 * Decides once per process, at the first lifecycle start, whether this session is the first open
 * session and publishes the answer in firstSession. The decision steps a persisted AppData state
 * from 0 to 1 to 2, and only the 0 step sets firstSession true. FirstSaveTracker reads
 * firstSession and, when set, marks the first save tracked and forces the state to 2, sending
 * later starts through the final reset.
 */
package app.analytics2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.storage.prefs.PreferencesFactory
import app.util2.PrefsHelper
import app.image.ScreenUtils
import com.alnolix.midaza.AppApplication

/**
 * Tracks first open session events.
 */
object FirstOpenTracker : DefaultLifecycleObserver {
    @Volatile
    var firstSession = false

    @Volatile
    var sessionTracked = false

    @Volatile
    var started = false

    override fun onStart(owner: LifecycleOwner) {
        // Checking and then setting sessionTracked makes the decision run only on the first
        // onStart in the process.
        if (sessionTracked) {
            return
        }
        sessionTracked = true

        if (!PrefsHelper.readPrefBoolean(
                AppApplication.appContext!!, "AppData", "getInstance(...)", "key_first_save_tracked", false
            )
        ) {
            val previousNewUserVersion =
                PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getInt("NewUserVersion", -1)
            val currentVersion = ScreenUtils.getVersionCode(AppApplication.appContext)
            // Example: no stored NewUserVersion (-1) counts as new, stored 12 with current code 12
            // counts as new, and stored 11 with current code 12 does not.
            val newUser = previousNewUserVersion == -1 || previousNewUserVersion == currentVersion

            if (newUser) {
                // Advance the stored first-open session state.
                when (PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getInt("key_first_app_open_session_state", 0)) {
                    // State 0 is reported as the first session and moved to 1, so the next process
                    // start takes branch 1.
                    0 -> {
                        PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                            .putInt("key_first_app_open_session_state", 1)
                        firstSession = true
                        return
                    }

                    1 -> {
                        PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                            .putInt("key_first_app_open_session_state", 2)
                        firstSession = false
                        return
                    }

                    else -> {
                        firstSession = false
                        return
                    }
                }
            }
        }
        // Reached when the first save is already tracked or the user is not new; the state is
        // pinned at 2 and firstSession cleared.
        PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
            .putInt("key_first_app_open_session_state", 2)
        firstSession = false
    }

    override fun onStop(owner: LifecycleOwner) {
        // Do nothing.
    }
}
