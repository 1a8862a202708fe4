/*
 * Writes the switch's checked state to the boolean key_user_from_ad_test in the AppData
 * preferences on every toggle.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class UserFromAdTestSwitchListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .putBoolean("key_user_from_ad_test", isChecked)
    }
}
