/*
 * Holds a chosen body part and an intensity, both as strings, where empty means unset. getParamKey
 * joins them with a dash, so "abs" and "1" give "abs-1".
 */
package com.alnolix.midaza.net.could_ai.bean

class MuscleEditParams {
    var humanPart = ""
    var intensity = ""

    fun getParamKey(): String {
        return "$humanPart-$intensity"
    }

    fun setEditParams(params: MuscleEditParams) {
        humanPart = params.humanPart
        intensity = params.intensity
    }

    fun isValid() = humanPart.isNotEmpty() && intensity.isNotEmpty()
    /**
     * True when a part is chosen but the intensity is empty, which also makes isValid false.
     */
    fun isZeroIntensity() = (humanPart.isNotEmpty() && (0 == intensity?.length))

    fun copy(): MuscleEditParams {
        return MuscleEditParams().also { copy ->
            copy.humanPart = humanPart
            copy.intensity = intensity
        }
    }

    fun equals(other: MuscleEditParams): Boolean {
        return humanPart == other.humanPart && intensity == other.intensity
    }

    fun reset() {
        humanPart = ""
        intensity = ""
    }
}
