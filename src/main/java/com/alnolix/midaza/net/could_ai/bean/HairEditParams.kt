/*
 * Describes one hair edit: a type from HairEditType, an optional face box and a strength. The
 * helpers sort the type into hairstyle, hair color or face-box edits and check that face-box edits
 * have a box. They also build a key, in which style and color types appear by type alone while
 * every other type adds the box and the strength.
 */
package com.alnolix.midaza.net.could_ai.bean

import android.graphics.Rect

import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRCOLOR_ASH_BLONDE
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRCOLOR_BLONDE_OMBRE
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRCOLOR_BUFFER_SILVER
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRCOLOR_BUTTER_BLONDE
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRCOLOR_RIBBON_HIGHLIGHTS
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRLINE
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRPART
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRSMOOTH
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRSTYLEBOB
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRSTYLEFISHTAIL
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRSTYLESTRAIGHT
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRSTYLEWAVY
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.HAIRVOLUMINOUS
import com.alnolix.midaza.net.could_ai.bean.HairEditType.Companion.NONE


class HairEditParams(
    var hairEditType: String = NONE,
    var faceBox: IntArray? = null,
    var strength: Float = 1F,
) {


    fun isHairStyle(): Boolean {
        return hairEditType in listOf(HAIRSTYLESTRAIGHT, HAIRSTYLEWAVY, HAIRSTYLEBOB, HAIRSTYLEFISHTAIL)
    }

    fun isHairColor(): Boolean {
        return hairEditType in listOf(
            HAIRCOLOR_BLONDE_OMBRE,
            HAIRCOLOR_RIBBON_HIGHLIGHTS,
            HAIRCOLOR_ASH_BLONDE,
            HAIRCOLOR_BUTTER_BLONDE,
            HAIRCOLOR_BUFFER_SILVER,
        )
    }

    /**
     * Hairline, hairpart, voluminous and smooth edits need a face box. Every other type passes,
     * including NONE.
     */
    fun isParamValid(): Boolean {
        return when (hairEditType) {
            HAIRLINE, HAIRPART, HAIRVOLUMINOUS, HAIRSMOOTH -> faceBox != null
            else -> true
        }
    }

    fun isHairEditType():Boolean{
        return hairEditType in listOf(HAIRLINE,HAIRPART,HAIRVOLUMINOUS, HAIRSMOOTH)
    }

    /**
     * Only the four hairstyle types get a label; color types, face-box types and NONE return an
     * empty string.
     */
    fun getContentType(): String {
        return when (hairEditType) {
            HAIRSTYLESTRAIGHT -> "Straight"
            HAIRSTYLEWAVY -> "Wavy"
            HAIRSTYLEBOB -> "Bob"
            HAIRSTYLEFISHTAIL -> "Fishtail"
            else -> ""
        }
    }

    /**
     * Example: hairline with box [10, 20, 110, 140] and strength 1F gives "hairline[10, 20, 110,
     * 140]1.0", and with no box it gives "hairline1.0". A style or color type gives only its type
     * string.
     */
    fun getHairEditParamKey(): String {
        return if (isHairStyle() || isHairColor()) {
            hairEditType
        } else {
            hairEditType + (faceBox?.contentToString() ?: "") + strength
        }
    }

    override fun toString(): String {
        return "hairEditType = $hairEditType;" +
                "faceBox = ${Rect(faceBox?.get(0) ?: 0, faceBox?.get(1) ?: 0, faceBox?.get(2) ?: 0, faceBox?.get(3) ?: 0)};" +
                "strength = $strength"
    }


}
