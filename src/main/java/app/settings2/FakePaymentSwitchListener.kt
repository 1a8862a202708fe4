/*
 * Writes the switch's checked state to the boolean key_fake_google_payment_fail in the AppData
 * preferences on every toggle.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class FakePaymentSwitchListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .putBoolean("key_fake_google_payment_fail", isChecked)
    }
}
