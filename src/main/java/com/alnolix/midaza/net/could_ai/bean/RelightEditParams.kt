/*
 * Holds a relight mode string and a face-restoration flag. The mode checks compare against the
 * RelightMode constants, isValid accepts only those three, and copy and setEditParams transfer
 * just the mode and the flag.
 */
package com.alnolix.midaza.net.could_ai.bean

class RelightEditParams
{
    var mode: String = ""
    var faceRestoration: Boolean = true

    /** Set once these params' result was applied to the image. */
    @Transient var isApplied: Boolean = false

    // Resets only the mode and the flag; isApplied keeps its value, and copy and setEditParams
    // don't carry it either.
    fun reset()
    {
        mode = ""
        faceRestoration = true
    }

    /** 是否是闪光灯 */
    fun isFlash(): Boolean
    {
        return mode == RelightMode.FLASH
    }

    /** 是否是辉光 */
    fun isHairLight(): Boolean
    {
        return mode == RelightMode.HAIRLIGHT
    }

    /** 是否是逆光 */
    fun isBacklight(): Boolean
    {
        return mode == RelightMode.BACKLIGHT
    }

    fun getParamKey(): String {
        if (isFlash()) {
            // Only flash includes the flag in its key, e.g. flash-false, so backlight and
            // hairlight keys ignore faceRestoration.
            return mode + "-" + faceRestoration
        }
        return mode
    }

    /** 是否是可用的类型 */
    fun isValid(): Boolean
    {
        return mode == RelightMode.FLASH || mode == RelightMode.BACKLIGHT ||
                mode == RelightMode.HAIRLIGHT
    }

    fun setEditParams(params: RelightEditParams)
    {
        this.mode = params.mode
        this.faceRestoration = params.faceRestoration
    }

    fun copy(): RelightEditParams
    {
        return RelightEditParams().also {
            it.mode = this.mode
            it.faceRestoration = this.faceRestoration
        }
    }
}
