/*
 * Writes the switch state to the isRefineTest boolean in the AppData preferences on every toggle.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class RefineTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .putBoolean("isRefineTest", isChecked)
    }
}
