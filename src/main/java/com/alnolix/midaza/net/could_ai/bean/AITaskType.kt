/*
 * Names each AI image operation by its string identifier, and pairs every one with a variant
 * formed by appending "-test". The StringDef list repeats all forty constants so that lint can
 * flag any other string assigned to an annotated field. A new type needs both its constant and its
 * entry in that list.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.StringDef

/**
 * AI任务类型
 */
@StringDef(
    AITaskType.HAIRCOLOR,
    AITaskType.HAIRCOLOR_TEST,
    AITaskType.INPAINT,
    AITaskType.INPAINT_TEST,
    AITaskType.INPAINT_FLUX,
    AITaskType.INPAINT_FLUX_TEST,
    AITaskType.LOWLIGHT,
    AITaskType.LOWLIGHT_TEST,
    AITaskType.FACE_REFINER,
    AITaskType.FACE_REFINER_TEST,
    AITaskType.FLASH,
    AITaskType.FLASH_TEST,
    AITaskType.BACKLIGHT,
    AITaskType.BACKLIGHT_TEST,
    AITaskType.BEAUTY,
    AITaskType.BEAUTY_TEST,
    AITaskType.SOLOV2,
    AITaskType.SOLOV2_TEST,
    AITaskType.BGBLUR,
    AITaskType.BGBLUR_TEST,
    AITaskType.OUTPAINTING,
    AITaskType.OUTPAINTING_TEST,
    AITaskType.COLORBOOST,
    AITaskType.COLORBOOST_TEST,
    AITaskType.GFPGAN,
    AITaskType.GFPGAN_TEST,
    AITaskType.GFPGAN_ULTRA,
    AITaskType.GFPGAN_ULTRA_TEST,
    AITaskType.HAIREDIT,
    AITaskType.HAIREDIT_TEST,
    AITaskType.HAIRLIGHT,
    AITaskType.HAIRLIGHT_TEST,
    AITaskType.MUSCLE,
    AITaskType.MUSCLE_TEST,
    AITaskType.HAIRSTYLE_BOB,
    AITaskType.HAIRSTYLE_BOB_TEST,
    AITaskType.HAIRSTYLE_FISHTAIL,
    AITaskType.HAIRSTYLE_FISHTAIL_TEST,
    AITaskType.HAIRSTYLE_STRAIGHT,
    AITaskType.HAIRSTYLE_STRAIGHT_TEST,
)
/**
 * These constants are only compile-time Strings. At runtime, any string can still reach a field
 * marked with this annotation.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class AITaskType {
    companion object {

        const val HAIRCOLOR = "haircolor"
        /**
         * The test id is built from the base constant at compile time, so HAIRCOLOR_TEST is
         * "haircolor-test". Renaming the base also renames its test variant.
         */
        const val HAIRCOLOR_TEST = HAIRCOLOR + "-test"

        const val INPAINT = "inpaint"
        const val INPAINT_TEST = INPAINT + "-test"

        /**
         * inpaint-flux
         */
        const val INPAINT_FLUX = "inpaint-flux"
        /**
         * A test id is always the base plus a trailing "-test". Stripping that suffix, not
         * splitting on hyphens, gives back the base: "inpaint-flux-test" becomes "inpaint-flux".
         */
        const val INPAINT_FLUX_TEST = INPAINT_FLUX + "-test"

        /**
         * lowlight
         */
        const val LOWLIGHT = "lowlight"
        const val LOWLIGHT_TEST = LOWLIGHT + "-test"

        /**
         * face-refiner
         */
        const val FACE_REFINER = "face-refiner"
        const val FACE_REFINER_TEST = FACE_REFINER + "-test"

        //闪光
        const val FLASH = "flash"
        const val FLASH_TEST = FLASH + "-test"

        //背光
        const val BACKLIGHT = "backlight"
        const val BACKLIGHT_TEST = BACKLIGHT + "-test"

        //美颜
        const val BEAUTY = "beauty"
        const val BEAUTY_TEST = BEAUTY + "-test"

        const val SOLOV2 = "solov2"
        const val SOLOV2_TEST = SOLOV2 + "-test"

        //背景模糊
        const val BGBLUR = "bgblur"
        const val BGBLUR_TEST = BGBLUR + "-test"

        /**
         * 扩图
         */
        const val OUTPAINTING = "outpainting"
        const val OUTPAINTING_TEST = OUTPAINTING + "-test"

        const val COLORBOOST = "colorboost"
        const val COLORBOOST_TEST = COLORBOOST + "-test"

        /**
         * gfpgan
         */
        const val GFPGAN = "gfpgan"
        const val GFPGAN_TEST = GFPGAN + "-test"

        /**
         * GFPGAN_ULTRA has its own literal and is not built from GFPGAN, so changing GFPGAN leaves
         * "gfpgan-ultra" as it is.
         */
        const val GFPGAN_ULTRA = "gfpgan-ultra"
        const val GFPGAN_ULTRA_TEST = GFPGAN_ULTRA + "-test"
        /**
         * 美发
         */
        const val HAIREDIT = "hairedit"
        const val HAIREDIT_TEST = HAIREDIT + "-test"

        /**
         * hairlight
         */
        const val HAIRLIGHT = "hairlight"
        const val HAIRLIGHT_TEST = HAIRLIGHT + "-test"

        /**
         * muscle
         */
        const val MUSCLE = "muscle"
        const val MUSCLE_TEST = MUSCLE + "-test"

        /**
         * 短发类型 hairstyle-bob
         */
        const val HAIRSTYLE_BOB = "hairstyle-bob"
        const val HAIRSTYLE_BOB_TEST = HAIRSTYLE_BOB + "-test"

        /**
         * 发型 hairstyle-straight
         */
        const val HAIRSTYLE_STRAIGHT = "hairstyle-straight"
        const val HAIRSTYLE_STRAIGHT_TEST = HAIRSTYLE_STRAIGHT + "-test"

        /**
         * 发型 hairstyle-fishtail
         */
        const val HAIRSTYLE_FISHTAIL = "hairstyle-fishtail"
        /**
         * Here the fishtail pair is declared after straight but listed before it in StringDef.
         * Order does not matter to the check; only membership does.
         */
        const val HAIRSTYLE_FISHTAIL_TEST = HAIRSTYLE_FISHTAIL + "-test"
    }
}
