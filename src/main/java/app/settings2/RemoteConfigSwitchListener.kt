/*
 * Handles the test-mode switch that stores whether the remote config fetch interval should be
 * zero. Each toggle persists the flag and has the fragment update its interval display. Turning it
 * on also requests an immediate config refresh.
 */
package app.settings2

import android.widget.CompoundButton
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.remote.AppRemoteConfig
import com.alnolix.midaza.net.remote.BaseRemoteConfig

class RemoteConfigSwitchListener(private val fragment: TestModeFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.getTestViewModel().let {
            PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                .putBoolean("key_firebase_fetch_interval_zero", isChecked)
            fragment.updateFirebaseRefreshInterval()
            // Refresh runs only when the switch is turned on; when the remote config instance is
            // null, a level-4 log entry is written instead.
            if (isChecked) {
                (AppRemoteConfig.getInstance(fragment.requireContext()).remoteConfig
                        as BaseRemoteConfig?)?.refreshConfig(null)
                    ?: Logger2.log(4, "AppRemoteConfig", "Skip refreshConfig, current config is null")
            }
        }
    }
}
