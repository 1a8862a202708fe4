package app.settings2

import android.widget.CompoundButton
import com.alnolix.midaza.AppApplication
import common.PreferenceWriter

class HairEditTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Every toggle stores the switch state under "isHairEditTest" in "AppData".
        PreferenceWriter.putBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "isHairEditTest", isChecked)
    }
}
