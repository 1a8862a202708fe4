/*
 * Lint-only set of hair edit type strings, with nothing checked at run time. HairEditParams groups
 * them: the four HAIRSTYLE values are styles, the five HAIRCOLOR values are colors, and hairline,
 * hairpart, voluminous and smooth need a face box.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.StringDef

@StringDef(
    value = [HairEditType.NONE, HairEditType.HAIRLINE,
        HairEditType.HAIRVOLUMINOUS,
        HairEditType.HAIRSMOOTH,
        HairEditType.HAIRSTYLESTRAIGHT,
        HairEditType.HAIRSTYLEWAVY,
        HairEditType.HAIRSTYLEBOB,
        HairEditType.HAIRSTYLEFISHTAIL,
        HairEditType.HAIRPART,
        HairEditType.HAIRCOLOR_BLONDE_OMBRE,
        HairEditType.HAIRCOLOR_RIBBON_HIGHLIGHTS,
        HairEditType.HAIRCOLOR_ASH_BLONDE,
        HairEditType.HAIRCOLOR_BUTTER_BLONDE,
        HairEditType.HAIRCOLOR_BUFFER_SILVER
    ]
)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class HairEditType {
    companion object {
        const val NONE = "none"
        const val HAIRLINE = "hairline"
        const val HAIRVOLUMINOUS = "hairvoluminous"
        const val HAIRSMOOTH = "hairsmooth"

        const val HAIRSTYLESTRAIGHT="hairstyle-straight"
        /**
         * Its string differs from the constant name. HairEditParams uses the string in its keys
         * and checks, so changing this value changes those keys.
         */
        const val HAIRSTYLEWAVY="haircurly"
        const val HAIRSTYLEBOB="hairstyle-bob"
        const val HAIRSTYLEFISHTAIL="hairstyle-fishtail"


        const val HAIRPART = "hairpart"

        //黄金挑染 jinzong
        const val HAIRCOLOR_BLONDE_OMBRE = "jinzong"

        //绸带挑染 tiaoran
        const val HAIRCOLOR_RIBBON_HIGHLIGHTS = "tiaoran"

        //灰金挑染 mihui
        const val HAIRCOLOR_ASH_BLONDE = "mihui"

        // 金黄挑染 chunjin
        const val HAIRCOLOR_BUTTER_BLONDE = "chunjin"

        //缓冲银挑染 chunyin
        const val HAIRCOLOR_BUFFER_SILVER = "chunyin"
    }
}
