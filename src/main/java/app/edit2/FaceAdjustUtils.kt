/*
 * Converts face adjust data for the detector side. It turns a map of progress values into a list
 * of StrengthValue and maps a face adjust id to a small integer index.
 */
package app.edit2

import app.detect.StrengthValue
import com.alnolix.midaza.data.itembean.face.ProgressValue

object FaceAdjustUtils {

    /**
     * Keys are dropped and list order follows the map's insertion order. Each entry's value, left
     * and right are copied into a new StrengthValue.
     */
    fun toFeatureList(strength: LinkedHashMap<Int, ProgressValue>): ArrayList<StrengthValue> {
        val featureList = ArrayList<StrengthValue>(strength.size)
        for ((_, progressValue) in strength) {
            val value = StrengthValue()
            value.value = progressValue.value
            value.left = progressValue.left
            value.right = progressValue.right
            featureList.add(value)
        }
        return featureList
    }

    fun toSubItemIndex(subItemId: Int): Int {
        // Indices run without gaps from 0x02 for 3101 to 0x2E for 3904 across the groups. For
        // example, 3108 gives 0x09 and the next id, 3201, gives 0x0A. Any unlisted id, including
        // 0, gives 0x01.
        return when (subItemId) {
            3101 -> 0x02
            3102 -> 0x03
            3103 -> 0x04
            3104 -> 0x05
            3105 -> 0x06
            3106 -> 0x07
            3107 -> 0x08
            3108 -> 0x09
            3201 -> 0x0A
            3202 -> 0x0B
            3203 -> 0x0C
            3204 -> 0x0D
            3205 -> 0x0E
            3206 -> 0x0F
            3207 -> 0x10
            3208 -> 0x11
            3209 -> 0x12
            3210 -> 0x13
            3211 -> 0x14
            3301 -> 0x15
            3302 -> 0x16
            3303 -> 0x17
            3304 -> 0x18
            3305 -> 0x19
            3306 -> 0x1A
            3401 -> 0x1B
            3402 -> 0x1C
            3403 -> 0x1D
            3404 -> 0x1E
            3405 -> 0x1F
            3406 -> 0x20
            3501 -> 0x21
            3502 -> 0x22
            3503 -> 0x23
            3504 -> 0x24
            3505 -> 0x25
            3506 -> 0x26
            3601 -> 0x27
            3602 -> 0x28
            3603 -> 0x29
            3604 -> 0x2A
            3901 -> 0x2B
            3902 -> 0x2C
            3903 -> 0x2D
            3904 -> 0x2E
            else -> 0x01
        }
    }

    /** The adjust type of a face adjust id (3101..3904), numbered as in [toSubItemIndex]. */
    fun toAdjustType(id: Int): Int = toSubItemIndex(id)

}
