/*
 * Describes a discount offer read from JSON by Gson: which audience it targets, its percent and
 * duration, its billing plan and offer ids, and assets for an edit animation. Any field with no
 * JSON key keeps its declared default. isEnable needs the enabled flag and also needs every offer
 * field to be usable. isInvalid checks only those offer fields and ignores the flag.
 */
package com.alnolix.midaza.net.could_ai.bean

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Kept from code shrinking so that Gson can still find the class and its fields by reflection.
 */
@Keep
class DiscountConfigBean {
    @SerializedName("enabled")
    private var isEnabled: Boolean = false

    /**
     * Example: with enabled true, percent 20 and duration 86400000 but an empty offerId, this
     * returns false, and the same object also reports isInvalid.
     */
    fun isEnable(): Boolean {
        if (!isEnabled) return false
        return !TextUtils.isEmpty(basePlanId) && !TextUtils.isEmpty(offerId) && discountPercent > 0 && discountDurationMillis > 0
    }

    fun isInvalid(): Boolean {
        return TextUtils.isEmpty(basePlanId)
                || TextUtils.isEmpty(offerId)
                || discountPercent <= 0
                || discountDurationMillis <= 0
    }

    @SerializedName("audience")
    var audience: String = AUDIENCE_ALL

    @SerializedName("discountPercent")
    var discountPercent: Int = 0

    @SerializedName("url")
    var url: String = ""

    @SerializedName("discount_edit_animation")
    var discountEditAnimation: String = ""

    @SerializedName("discount_edit_animation_image_folder")
    var discountEditAnimationImageFolder: String = ""

    @SerializedName("discount_duration_millis")
    var discountDurationMillis: Long = 0L

    @SerializedName("basePlanId")
    var basePlanId: String = "bp1y-p"

    @SerializedName("offerId")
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
