package com.alnolix.midaza.net.could_ai.bean

import android.text.TextUtils

import androidx.annotation.Keep

import gl.c_2

@Keep
class DiscountConfigBean {
    @c_2("enabled")
    private var isEnabled: Boolean = false

    /**
     * True only when the enabled flag is set and every check in isInvalid passes, so a disabled
     * config is never enabled whatever its other fields hold.
     */
    fun isEnable(): Boolean {
        if (!isEnabled) return false
        return !TextUtils.isEmpty(basePlanId) && !TextUtils.isEmpty(offerId) && discountPercent > 0 && discountDurationMillis > 0
    }

    /**
     * Ignores the enabled flag. basePlanId starts non-empty, so on a fresh instance offerId,
     * percent and duration decide the result; zero or negative percent or duration counts as
     * invalid.
     */
    fun isInvalid(): Boolean {
        return TextUtils.isEmpty(basePlanId)
                || TextUtils.isEmpty(offerId)
                || discountPercent <= 0
                || discountDurationMillis <= 0
    }

    @c_2("audience")
    var audience: String = AUDIENCE_ALL

    @c_2("discountPercent")
    var discountPercent: Int = 0

    @c_2("url")
    var url: String = ""

    @c_2("discount_edit_animation")
    var discountEditAnimation: String = ""

    @c_2("discount_edit_animation_image_folder")
    var discountEditAnimationImageFolder: String = ""

    @c_2("discount_duration_millis")
    var discountDurationMillis: Long = 0L

    @c_2("basePlanId")
    var basePlanId: String = "bp1y-p"

    @c_2("offerId")
    var offerId: String = ""

    companion object {
        const val AUDIENCE_AD = "ad" // 广告
        const val AUDIENCE_NON_AD = "non_ad" //非广告
        const val AUDIENCE_ALL = "all" //全部
    }

    override fun toString(): String {
        return "DiscountConfigBean(" +
                "enabled=$isEnabled, " +
                "audience=$audience, " +
                "discountPercent=$discountPercent, " +
                "url='$url', " +
                "discountEditAnimation='$discountEditAnimation', " +
                "discountEditAnimationImageFolder='$discountEditAnimationImageFolder', " +
                "discountDurationMillis=$discountDurationMillis, " +
                "basePlanId='$basePlanId', " +
                "offerId='$offerId')"
    }
}
