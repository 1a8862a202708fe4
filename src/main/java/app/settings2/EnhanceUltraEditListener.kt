/*
 * Stores the switch state as the isEnhanceUltraEditTest boolean in the AppData preferences each
 * time the switch is toggled.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class EnhanceUltraEditListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .putBoolean("isEnhanceUltraEditTest", isChecked)
    }
}
