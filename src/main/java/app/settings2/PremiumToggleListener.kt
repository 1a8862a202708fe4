/*
 * Copies the switch state into the view model's global flag and then shows or refreshes the
 * request counter. In release builds the return leaves onCheckedChanged before anything changes.
 */
package app.settings2

import android.widget.CompoundButton
import report.DebugFlags
import com.alnolix.midaza.utils.RequestCounter

class PremiumToggleListener(private val fragment: TestModeFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.viewModel.globalFlags.apply {
            if (DebugFlags.isRelease) return
            isEnabled = isChecked
            if (isChecked) {
                RequestCounter.getInstance().show()
            } else {
                RequestCounter.getInstance().refresh()
            }
        }
    }
}
