/*
 * Records one muscle edit result path, plus the body part and intensity that applyParams copies
 * from MuscleEditParams.
 */
package app.data2

import com.alnolix.midaza.net.could_ai.bean.MuscleEditParams

class MuscleStep(val key: String?, muscleResult: String) : EditStep(com.google.android.play.core.integrity.EditStepTypes.h) {
    var humanPart: String = ""
    var intensity: String = ""
    var result: String = muscleResult

    fun applyParams(params: MuscleEditParams) {
        humanPart = params.humanPart
        intensity = params.intensity
    }
}
