/*
 * Maps the two user-config radio buttons to the Mock_Pro preference: normal writes false, pro
 * writes true, and any other id writes nothing.
 */
package app.settings2

import android.widget.RadioGroup
import app.billing.AppPrefs
import midaza.bodyeditor.faceapp.R

class MockProRadioListener(private val fragment: TestModeFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.user_config_normal -> {
                AppPrefs.putBoolean("Mock_Pro", false)
            }

            R.id.user_config_pro -> {
                AppPrefs.putBoolean("Mock_Pro", true)
            }
        }
    }
}
