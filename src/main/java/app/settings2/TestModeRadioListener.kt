/*
 * When either test mode button is chosen, the checked radio button id itself is passed to the
 * host's test view model as the mode. Any other id is ignored.
 */
package app.settings2

import android.widget.RadioGroup
import midaza.bodyeditor.faceapp.R

class TestModeRadioListener(private val host: TestModeFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.test_mode_debug -> {
                host.getTestViewModel().setTestMode(checkedId)
            }

            R.id.test_mode_normal -> {
                host.getTestViewModel().setTestMode(checkedId)
            }

            else -> {}
        }
    }
}
