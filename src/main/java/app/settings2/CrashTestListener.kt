/*
 * Writes the switch's checked state to the enable_crash_test preference in AppPrefs each time it
 * changes, after calling the fragment's getTestViewModel.
 */
package app.settings2

import android.widget.CompoundButton
import app.billing.AppPrefs

class CrashTestListener(private val settingsFragment: TestModeFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        settingsFragment.getTestViewModel()
        AppPrefs.putBoolean("enable_crash_test", isChecked)
    }
}
