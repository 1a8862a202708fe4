/*
 * Lint-only set of the two domain key strings allowed on annotated fields; SOURCE retention means
 * nothing is checked at run time.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.StringDef

@StringDef(value = [DomainKey.AIGC, DomainKey.AIGC_TEST])
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class DomainKey {
    companion object {
        const val AIGC = "aigc"
        const val AIGC_TEST = "aigc-test"
    }
}
