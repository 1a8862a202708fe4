/*
 * Copies a switch's checked state into the debug flag of the test view model's debugSettings.
 */
package app.settings2

import android.widget.CompoundButton

class DebugSwitchListener(private val owner: TestModeFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        owner.getTestViewModel().debugSettings.isDebug = isChecked
    }
}
