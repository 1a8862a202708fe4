/*
 * Stores the switch state as the isForceOpenGL3.0 boolean in the AppData preferences each time the
 * switch is toggled.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class ForceOpenGl3Listener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .putBoolean("isForceOpenGL3.0", isChecked)
    }
}
