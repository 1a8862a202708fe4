/*
 * Stores the switch state as the isFunctionSearchTest boolean in the AppData preferences each time
 * the switch is toggled.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class FunctionSearchTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .putBoolean("isFunctionSearchTest", isChecked)
    }
}
