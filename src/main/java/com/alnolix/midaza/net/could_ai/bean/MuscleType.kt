/*
 * Lint-only set of body-part keys. NONE is the empty string, which MuscleEditParams.isValid
 * rejects because it needs a non-empty humanPart.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.StringDef

@StringDef(value = [MuscleType.NONE, MuscleType.ABS, MuscleType.CHEST, MuscleType.ARM, MuscleType.BODY, MuscleType.BREASTS, MuscleType.V_LINE])
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class MuscleType {
    companion object {
        const val NONE = ""
        const val ABS = "abs"
        const val CHEST = "pecs"
        const val ARM = "arm"
        const val BODY = "body"
        const val BREASTS = "breasts"
        const val V_LINE = "v-line"
    }
}
