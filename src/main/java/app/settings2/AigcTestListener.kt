package app.settings2

import android.widget.CompoundButton
import app.storage2.AppDataStorage

class AigcTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Saved as "isAIGCTest" in the "AppData" preferences; CartoonTaskProcessor reads it outside release builds.
        AppDataStorage.putBoolean2("isAIGCTest", isChecked)
    }
}
