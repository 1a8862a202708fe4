package app.session

import com.alnolix.midaza.net.could_ai.bean.MuscleEditParams

/** AI muscle edit state: the params in use, the input image path, the selected tab and the param keys already recorded. */
class EditState {
    val muscleConfig = MuscleEditParams()
    var path = ""
    var tabName = ""
    val recordKeys = HashSet<String>()

    /** Clears the params only; path, tab and recorded keys are cleared by their callers. */
    fun reset() = muscleConfig.reset()
}
