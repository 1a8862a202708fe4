package app.settings2

import android.widget.CompoundButton
import app.storage2.AppDataStorage

class MuscleTestListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Saved as "isMuscleTest" in the "AppData" preferences; AiMuscleTaskProcessor reads it outside release builds.
        AppDataStorage.putBoolean2("isMuscleTest", isChecked)
    }
}
