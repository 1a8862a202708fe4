/*
 * Describes a face-part refine edit: a part name, a face bounding box and five two-coordinate
 * landmarks. The companion maps each part to a model type, a default slider progress and a maximum
 * strength. progressToAlpha combines a progress value with that maximum into an alpha from 0 to 1.
 * An instance passes isParamValid only with a known part, a non-empty box and exactly five
 * landmark pairs, and getParamKey turns all three into one string.
 */
package com.alnolix.midaza.net.could_ai.bean

import android.graphics.Rect
import android.text.TextUtils

class RefineEditParams(
    var part: String = PART_NONE,
    var bbox: IntArray? = null,
    var faceLandmarks: Array<FloatArray>? = null,
) {

    companion object {
        const val PART_NONE = "none"
        const val PART_MAN_EYEBROWS = "man_eyebrows"// 男-眉形
        const val PART_MAN_EYE = "man_eye"// 男-大眼
        const val PART_MAN_NOSE = "man_nose"// 男-鼻型
        const val PART_MAN_LIP = "man_lip"// 男-唇形
        const val PART_WOMEN_EYEBROWS = "women_eyebrows"// 女-眉形
        const val PART_WOMEN_EYE = "women_eye"// 女-大眼
        const val PART_WOMEN_NOSE = "women_nose"// 女-鼻型
        const val PART_WOMEN_LIP = "women_lip"// 女-唇形
        const val PART_WOMEN_CUTE = "women_cute"// 女-可爱
        const val PART_WOMEN_REFINED = "women_refined"// 女-精致美貌

        /**
         * Expected landmark count and number of coordinates per landmark.
         */
        const val FACE_LANDMARK_SIZE = 5
        const val FACE_LANDMARK_POINT_SIZE = 2

        // 模型类型
        const val MODEL_TYPE_EFFECT_A = "effect-a"
        const val MODEL_TYPE_EFFECT_B = "effect-b"

        const val MAX_STRENGTH_DEFAULT =
            100f                    // 绝大部分效果强度约 100

        const val MAX_STRENGTH_EYEBROWS = 70f             // 眉形
        /**
         * Scales the clamped progress by the part's maximum and maps it to 0..1. Eyebrows at
         * progress 50 give 50*70/100 = 35, then 0.35. Progress 150 is clamped to 100 and gives
         * 0.7. An unknown part has maximum 0 and returns 0.
         */
        fun progressToAlpha(
            part: String,
            progress: Float,
        ): Float {
            val maxStrength = getMaxStrength(part)
            if (maxStrength <= 0) {
                return 0f
            }
            val alpha = (progress.coerceIn(0f, 100f) * maxStrength) / 100f
            return (alpha / 100f).coerceIn(0f, 1f)
        }


        const val DEFAULT_PROGRESS_EYES = 50f
        const val DEFAULT_PROGRESS_MEN_EYES = 60f
        const val DEFAULT_PROGRESS_EYEBROWS = 50f
        const val DEFAULT_PROGRESS_MEN_EYEBROWS = 70f
        const val DEFAULT_PROGRESS_MEN_NOSE = 65f
        const val DEFAULT_PROGRESS_NOSE = 80f
        const val DEFAULT_PROGRESS_MOUTH = 80f
        const val DEFAULT_PROGRESS_MEN_MOUTH = 65f
        const val DEFAULT_PROGRESS_SWEET = 60f
        const val DEFAULT_PROGRESS_POLISHED = 75f

        // 模型类型
        fun getModelType(part: String): String {
            // Eyes and noses of both sexes plus the male lip use effect-a, and the other listed
            // parts use effect-b. Any other string gives an empty type, which isParamValid
            // rejects.
            return when (part) {
                PART_MAN_NOSE,
                PART_MAN_LIP,
                PART_MAN_EYE,
                PART_WOMEN_NOSE,
                PART_WOMEN_EYE,
                    -> MODEL_TYPE_EFFECT_A

                PART_WOMEN_LIP,
                PART_WOMEN_EYEBROWS,
                PART_WOMEN_CUTE,
                PART_WOMEN_REFINED,
                PART_MAN_EYEBROWS,
                    -> MODEL_TYPE_EFFECT_B

                else -> {
                    ""
                }
            }
        }

        fun isValidPart(part: String): Boolean = when (part) {
            PART_MAN_EYEBROWS, PART_MAN_EYE, PART_MAN_NOSE, PART_MAN_LIP,
            PART_WOMEN_EYEBROWS, PART_WOMEN_EYE, PART_WOMEN_NOSE, PART_WOMEN_LIP,
            PART_WOMEN_CUTE, PART_WOMEN_REFINED,
                -> true

            else -> false
        }

        /**
         * Unknown parts get 0, and the final clamp keeps every result within 0..100.
         */
        fun getDefaultProgress(part: String): Float {
            return when (part) {
                PART_MAN_EYEBROWS -> DEFAULT_PROGRESS_MEN_EYEBROWS
                PART_WOMEN_EYEBROWS -> DEFAULT_PROGRESS_EYEBROWS

                PART_MAN_EYE -> DEFAULT_PROGRESS_MEN_EYES
                PART_WOMEN_EYE -> DEFAULT_PROGRESS_EYES
                PART_MAN_NOSE -> DEFAULT_PROGRESS_MEN_NOSE
                PART_WOMEN_NOSE -> DEFAULT_PROGRESS_NOSE
                PART_WOMEN_LIP -> DEFAULT_PROGRESS_MOUTH
                PART_MAN_LIP -> DEFAULT_PROGRESS_MEN_MOUTH
                PART_WOMEN_CUTE -> DEFAULT_PROGRESS_SWEET
                PART_WOMEN_REFINED -> DEFAULT_PROGRESS_POLISHED
                else -> 0f
            }.coerceIn(0f, 100f)
        }

        /**
         * Only eyebrows get the lower cap of 70, and unknown parts get 0.
         */
        fun getMaxStrength(part: String): Float {
            return when (part) {
                PART_WOMEN_EYEBROWS,
                PART_MAN_EYEBROWS,
                    -> MAX_STRENGTH_EYEBROWS

                PART_WOMEN_EYE,
                PART_MAN_EYE,
                PART_WOMEN_NOSE,
                PART_MAN_NOSE,
                PART_WOMEN_LIP,
                PART_MAN_LIP,
                PART_WOMEN_CUTE,
                PART_WOMEN_REFINED,
                    -> MAX_STRENGTH_DEFAULT

                else -> 0f
            }
        }
    }

    fun getModelType(): String {
        return getModelType(part)
    }

    private fun isBboxValid(): Boolean {
        val box = bbox ?: return false
        // Needs exactly four values read as left, top, right, bottom, with right > left and bottom
        // > top. So [10, 20, 10, 40] fails because it has zero width.
        return box.size == 4 && box[2] > box[0] && box[3] > box[1]
    }

    private fun isFaceLandmarksValid(): Boolean {
        val landmarks = faceLandmarks ?: return false
        // Needs exactly five rows of two values each, and a null array fails.
        return landmarks.size == FACE_LANDMARK_SIZE && landmarks.all { it.size == 2 }
    }

    /**
     * All four checks must pass, so a null bbox or a null landmarks array makes the result false.
     */
    fun isParamValid(): Boolean {
        return isValidPart(part) &&
                getModelType().isNotEmpty() &&
                isBboxValid() &&
                isFaceLandmarksValid()
    }

    /**
     * Joins part, model type, bbox and landmarks with underscores, and bbox uses the default
     * comma-space separator. So women_eye with box [1,2,3,4] and first landmark [1,2] starts
     * women_eye_effect-a_1, 2, 3, 4_1.0_2.0. Null arrays add empty segments.
     */
    fun getParamKey(): String {
        return TextUtils.concat(
            part, "_",
            getModelType(), "_",
            bbox?.joinToString() ?: "", "_",
            faceLandmarks?.joinToString("_") { it.joinToString("_") } ?: ""
        ).toString()
    }

    fun setEditParams(params: RefineEditParams) {
        this.part = params.part
        this.bbox = params.bbox
        // Landmark rows are copied, so later changes to the source rows don't reach this instance,
        // while bbox keeps the same array reference.
        this.faceLandmarks = params.faceLandmarks?.let { deepCopy(it) }
    }

    override fun toString(): String {
        // Missing box entries default to 0, so a null or short bbox still prints a Rect.
        val rect = Rect(
            bbox?.getOrNull(0) ?: 0,
            bbox?.getOrNull(1) ?: 0,
            bbox?.getOrNull(2) ?: 0,
            bbox?.getOrNull(3) ?: 0
        )
        val landmarksStr = faceLandmarks?.joinToString(",") {
            it.joinToString(",")
        } ?: "null"
        return "part = $part;" +
                "modelType = ${getModelType()};" +
                "bbox = $rect;" +
                "faceLandmarks = $landmarksStr"
    }


    private fun deepCopy(source: Array<FloatArray>): Array<FloatArray> {
        return Array(source.size) { i -> source[i].copyOf() }
    }
}
