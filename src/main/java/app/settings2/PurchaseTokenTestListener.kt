/*
 * Saves the switch's checked state as the boolean isPurchaseTokenEmpty in the AppData preferences,
 * using the application context, which must already be set or the !! throws.
 */
package app.settings2

import android.widget.CompoundButton
import app.billing2.SharedPrefsWriter
import com.alnolix.midaza.AppApplication

class PurchaseTokenTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val context = AppApplication.appContext
        SharedPrefsWriter.savePreferenceBoolean(context!!, "AppData", "getInstance(...)", "isPurchaseTokenEmpty", isChecked)
    }
}
