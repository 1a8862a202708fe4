/*
 * Chooses how an error callback is presented, as an integer code: silently, by toast, or by
 * dialog.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.IntDef

/**
 * 错误回调提示类型
 */
@IntDef(
    CloudErrorType.SILENCE, CloudErrorType.TOAST, CloudErrorType.DIALOG,
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class CloudErrorType {
    companion object {
        const val SILENCE = 0x000
        const val TOAST = 0x001
        const val DIALOG = 0x002
        const val UPDATE = 0x005
    }
}
