package app.settings2

import android.widget.CompoundButton
import app.storage2.AppDataStorage

class RelightTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Saved as "isRelightTest" in the "AppData" preferences; RelightTaskProcessor reads it outside release builds.
        AppDataStorage.putBoolean2("isRelightTest", isChecked)
    }
}
