/*
 * Carries seven portrait retouch strengths plus an intensity level, and the companion maps a level
 * from 1 to 4 onto a fixed preset. The checks read different subsets of the fields. Equality and
 * hashing use only the seven strengths, the key uses only intensity, and isDefault checks only the
 * strengths. So two presets with equal strengths compare equal even when their levels differ.
 */
package com.alnolix.midaza.net.could_ai.bean

class PortraitEnhanceParams(
    val intensity: Int=0,
    // 祛痘
    val acne: Int = 0,
    //磨皮
    val smooth: Int = 0,
    //祛皱
    val wrinkles: Int = 0,
    //祛黑眼圈
    val darkCircles: Int = 0,
    //美白
    val whiten: Int = 0,
    //细节
    val details: Int = 0,
    //提亮
    val brighten: Int = 0,

    ) {
    companion object {
        /**
         * The level is compared as an exact Float, so 1.5f or 0f falls to the all-zero else
         * branch, which isDefault reports as default and needEnhance as false.
         */
        fun buildPortraitEnhanceParams(level: Float): PortraitEnhanceParams {
            return when (level) {
                1f -> PortraitEnhanceParams(
                    1, 40, 0, 40,
                    40, 20, 30, 0
                )

                2f -> PortraitEnhanceParams(
                    2, 60, 50, 60,
                    60, 40, 30, 30
                )

                3f -> PortraitEnhanceParams(
                    3, 80, 90, 80,
                    70, 40, 50, 50
                )

                4f -> PortraitEnhanceParams(
                    4, 100, 100, 100,
                    100, 100, 80, 80
                )

                else -> PortraitEnhanceParams()
            }
        }

    }


    fun needEnhance(): Boolean {
        return !isDefault()
    }


    fun isDefault(): Boolean {
        return acne == 0 && smooth == 0 && wrinkles == 0 && darkCircles == 0 && whiten == 0 && details == 0
                && brighten == 0
    }

    /**
     * Any two instances with the same intensity give the same key whatever their strengths, e.g.
     * level 2 gives portrait:2.
     */
    fun getEnhanceEditParamKey(): String {
        return "portrait:$intensity"
    }

    fun copy(): PortraitEnhanceParams {
        return PortraitEnhanceParams(
            intensity,
            acne, smooth,
            wrinkles,
            darkCircles,
            whiten,
            details,
            brighten,
        )
    }

    /**
     * Builds the result from the argument's fields inside run, so the receiver's own values are
     * not read.
     */
    fun copy(params: PortraitEnhanceParams): PortraitEnhanceParams {
        return params.run {
            PortraitEnhanceParams(
                intensity,
                acne, smooth,
                wrinkles,
                darkCircles,
                whiten,
                details,
                brighten,
            )
        }
    }

    // intensity is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PortraitEnhanceParams
        if (acne != other.acne) return false
        if (smooth != other.smooth) return false
        if (wrinkles != other.wrinkles) return false
        if (darkCircles != other.darkCircles) return false
        if (whiten != other.whiten) return false
        if (details != other.details) return false
        return brighten == other.brighten
    }

    /**
     * Mixes the same seven fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = acne
        result = 31 * result + smooth
        result = 31 * result + wrinkles
        result = 31 * result + darkCircles
        result = 31 * result + whiten
        result = 31 * result + details
        result = 31 * result + brighten
        return result
    }

    override fun toString(): String {
        return "PortraitEnhanceParams(acne=$acne, smooth=$smooth, wrinkles=$wrinkles, darkCircles=$darkCircles, " +
                "whiten=$whiten, details=$details, brighten=$brighten)"
    }
}
