package app.settings2

import android.widget.CompoundButton
import com.alnolix.midaza.AppApplication
import common.PreferenceWriter

class EnhanceEditTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Every toggle stores the switch state under "isEnhanceEditTest" in "AppData".
        PreferenceWriter.putBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "isEnhanceEditTest", isChecked)
    }
}
