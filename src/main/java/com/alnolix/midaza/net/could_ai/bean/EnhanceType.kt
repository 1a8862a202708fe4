/*
 * Lint-only set of enhancement names. NONE is the empty string. The other words also appear as
 * literals in the key that EnhanceEditParams builds.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.StringDef

@StringDef(value = [EnhanceType.NONE, EnhanceType.PHOTO, EnhanceType.PORTRAIT, EnhanceType.COLOR, EnhanceType.FOCUS, EnhanceType.NIGHTVIEW])
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class EnhanceType() {
    companion object {
        const val NONE = ""
        const val PHOTO = "photo"
        const val PORTRAIT = "portrait"
        const val COLOR = "color"
        const val FOCUS = "focus"
        const val NIGHTVIEW = "nightView"
    }
}
