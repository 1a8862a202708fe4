/*
 * Saves the switch state as the boolean preference isRemoveTest in the AppData store each time the
 * switch is toggled.
 */
package app.settings2

import android.widget.CompoundButton
import com.alnolix.midaza.AppApplication
import app.billing2.SharedPrefsWriter

class RemoveTestSwitchListener() : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SharedPrefsWriter.savePreferenceBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "isRemoveTest", isChecked)
    }
}
