/*
 * Stores a free-trial A/B route override chosen by a switch on TestModeFragment, then has the
 * fragment refresh its displayed free-trial info.
 */
package app.settings2

import android.widget.CompoundButton
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

class FreeTrialAbTestSwitchListener(private val fragment: TestModeFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // While the fragment's isSettingFreeTrialChecked flag is true, toggles write nothing and
        // trigger no refresh.
        if (fragment.isSettingFreeTrialChecked) return
        fragment.getTestViewModel().let {
            PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                .putInt("key_free_trial_abtest_route_override", if (isChecked) 1 else 0)
            fragment.updateFreeTrialAbtestInfo()
        }
    }
}
