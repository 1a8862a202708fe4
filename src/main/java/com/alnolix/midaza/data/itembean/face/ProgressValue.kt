/*
 * Stores one strength as a combined value plus separate left and right values, and sends every
 * read and write through a StrengthRegionalType. A BOTHSIDE write sets all three fields to the
 * same number. A one-sided write changes that side and sets value to it only when both sides now
 * match and are non-zero; otherwise value drops to 0. Reads return the single field for the
 * region, while checkIsEquals compares every field the region covers against one number.
 */
package com.alnolix.midaza.data.itembean.face

import logging.Logger
import app.ui.view.DimensionUtils
import kotlinx.serialization.Serializable
import kotlin.math.abs

/**
 * 单一数据管理，统一两种管理 方式，左侧，右侧，双侧
 */
@Serializable
data class ProgressValue(
    var value: Float = 0f, var left: Float = 0f, var right: Float = 0f
) {

    /**
     * Zero on both sides does not count as equal here, so left = right = 0 leaves value at 0
     * instead of copying the side.
     */
    private fun checkLeftEqualsRight(): Boolean {
        return left == right && left != 0f && right != 0f;
    }


    private fun retrievalStrength(type: StrengthRegionalType): Float {
        Logger.e("FaceEventFlow", " retrievalStrength type " + type + " ")
        return when (type) {
            StrengthRegionalType.BOTHSIDE -> {
                Logger.e("FaceEventFlow", " retrievalStrength value " + value + " ")
                value
            }

            StrengthRegionalType.LEFTSIDE -> {
                Logger.e("FaceEventFlow", " retrievalStrength value " + left + " ")
                left
            }

            StrengthRegionalType.RIGHTSIDE -> {
                Logger.e("FaceEventFlow", " retrievalStrength value " + right + " ")
                right
            }

            else -> 0f
        }
    }

    /**
     * BOTHSIDE yields all three fields, so a BOTHSIDE equality check passes only when value, left
     * and right all match.
     */
    private fun retrievalStrengthValues(type: StrengthRegionalType): FloatArray {
        Logger.e("FaceEventFlow", " retrievalStrength type " + type + " ")
        return when (type) {
            StrengthRegionalType.BOTHSIDE -> {
                Logger.e("FaceEventFlow", " retrievalStrength value " + value + " ")
                floatArrayOf(value, left, right)
            }

            StrengthRegionalType.LEFTSIDE -> {
                Logger.e("FaceEventFlow", " retrievalStrength value " + left + " ")
                floatArrayOf(left)
            }

            StrengthRegionalType.RIGHTSIDE -> {
                Logger.e("FaceEventFlow", " retrievalStrength value " + right + " ")
                floatArrayOf(right)
            }
        }
    }

    private fun saveStrength(type: StrengthRegionalType, value: Float) {
        when (type) {
            StrengthRegionalType.BOTHSIDE -> {
                if (this.value != value) {
                    this.value = value
                }
                if (left != value) {
                    left = value
                }
                if (right != value) {
                    right = value
                }
            }

            StrengthRegionalType.LEFTSIDE -> {
                // An unchanged side returns early and leaves value as it is; for example, with
                // left = right = value = 0.5, setting LEFTSIDE to 0.5 changes nothing.
                if (left == value) return
                left = value
                if (checkLeftEqualsRight()) {
                    this.value = value
                } else {
                    // Example: right is 0.2 and left is set to 0.5, so the sides differ and value
                    // becomes 0.
                    this.value = 0f
                }
            }

            StrengthRegionalType.RIGHTSIDE -> {
                if (right == value) return
                right = value
                if (checkLeftEqualsRight()) {
                    this.value = value
                } else {
                    this.value = 0f
                }
            }
        }
    }

    // 判断该区域的所有强度是否都等于给定值
    fun checkIsEquals(type: StrengthRegionalType, progress: Float): Boolean {
        // Uses exact float equality, so 0.5 and 0.50001 differ; the array is never empty, so the
        // loop runs at least once.
        val retrievalStrengthValues = retrievalStrengthValues(type)
        for (f in retrievalStrengthValues) {
            if (f != progress) {
                return false
            }
        }
        return true
    }

    fun compatibleConvert(): ProgressValue {
        // A magnitude above 1 in any field sends all three fields through normalizeFraction with
        // the range 0 to 100. Otherwise the same instance is returned.
        if (abs(value) > 1 || abs(left) > 1f || abs(right) > 1) {
            return copy(
                value = DimensionUtils.normalizeFraction(value, 0f, 100f),
                left = DimensionUtils.normalizeFraction(left, 0f, 100f),
                right = DimensionUtils.normalizeFraction(right, 0f, 100f),
            )
        }
        return this
    }

    /**
     * Reads only the argument's fields, not this instance's, and returns a new object; it
     * overloads the generated copy with a different parameter list.
     */
    fun copy(progress: ProgressValue): ProgressValue {
        return ProgressValue(progress.value, progress.left, progress.right)
    }

    fun getStrength(type: StrengthRegionalType): Float {
        return retrievalStrength(type)
    }

    fun setStrengthValue(type: StrengthRegionalType, progress: Float) {
        saveStrength(type, progress)
    }

    /**
     * Each field must lie within 0.005 of zero; for example, 0.004 counts as default but -0.006
     * does not.
     */
    fun isDefaultValue(): Boolean {
        return abs(value) <= 0.005f && abs(left) <= 0.005f && abs(right) <= 0.005f
    }

    override fun toString(): String {
        return "ProgressValue{" + "value=" + value + ", left=" + left + ", right=" + right + '}'
    }


}
