package app.settings2

import android.widget.CompoundButton
import com.alnolix.midaza.AppApplication
import app.billing2.SharedPrefsWriter as PreferenceWriter

class OutpaintingTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Every toggle stores the switch state under "isOutpaintingTest" in "AppData".
        PreferenceWriter.savePreferenceBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "isOutpaintingTest", isChecked)
    }
}
