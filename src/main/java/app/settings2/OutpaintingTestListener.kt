/*
 * Saves a switch's checked state as the boolean "isOutpaintingTest" through SharedPrefsWriter,
 * passing the app-wide context and "AppData".
 */
package app.settings2

import android.widget.CompoundButton
import com.alnolix.midaza.AppApplication
import app.billing2.SharedPrefsWriter

class OutpaintingTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        SharedPrefsWriter.savePreferenceBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "isOutpaintingTest", isChecked)
    }
}
