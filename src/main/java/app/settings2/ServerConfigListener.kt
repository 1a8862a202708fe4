/*
 * Passes the checked id to the test view model's switchServerConfig only for the debug and release
 * server-config buttons. Any other id is ignored.
 */
package app.settings2

import android.widget.RadioGroup
import midaza.bodyeditor.faceapp.R

class ServerConfigListener(private val owner: TestModeFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        group: RadioGroup,
        checkedId: Int,
    ) {
        when (checkedId) {
            R.id.server_config_debug -> owner.getTestViewModel().switchServerConfig(checkedId)
            R.id.server_config_release -> owner.getTestViewModel().switchServerConfig(checkedId)
        }
    }
}
