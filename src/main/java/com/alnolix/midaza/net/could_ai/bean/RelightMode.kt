/*
 * Source-only annotation marking String values meant to hold one of the three relight mode
 * constants kept in its companion.
 */
package com.alnolix.midaza.net.could_ai.bean

/**
 * 重打光的模式
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class RelightMode
{
    companion object
    {
        /** 逆光  */
        const val BACKLIGHT = "backlight"

        /** 闪光灯  */
        const val FLASH = "flash"

        /** 辉光  */
        const val HAIRLIGHT = "hairlight"
    }
}
