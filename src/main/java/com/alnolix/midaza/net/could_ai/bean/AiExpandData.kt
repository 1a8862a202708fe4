/*
 * Payload classes for cloud AI image requests. PipelineExpandData carries a source path, resource
 * metadata and one optional BaseExpandData subtype that holds the parameters of a single
 * operation. Subtypes that hold arrays override equals and hashCode so that arrays are compared by
 * content, not by reference. PipelineExpandData compares by path alone.
 */
package com.alnolix.midaza.net.could_ai.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class AiExpandData {
    /**
     * Empty open base; PipelineExpandData is its only subclass here.
     */
    open class BasePipelineData

    data class MuscleExpandData(
        var humanPart: String = "",
        var intensity: String = ""
    ): BaseExpandData()

    data class HairExpandData(
        var strength: Float = 1.0f,
        var faceBox: IntArray? = null,
    ): BaseExpandData() {
        /**
         * A data class's generated equals would compare faceBox by reference. This one compares
         * the elements instead, and a null faceBox matches only another null faceBox.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (null == other || other.javaClass != this.javaClass) return false
            val other2 = other as HairExpandData
            if (this.strength != other2.strength) return false
            this.faceBox?.let {
                // The elvis returns false when this side has a box and the other side has none.
                if (!it.contentEquals(other2.faceBox ?: return false)) return false
            } ?: run {
                if (other2.faceBox != null) return false
            }
            return true
        }

        override fun hashCode(): Int {
            // Same 31-multiplier scheme as equals uses, so equal objects hash alike. For example,
            // a null faceBox gives strength.hashCode() * 31 + 0.
            val i = this.strength.hashCode() * 31
            return i + (this.faceBox?.contentHashCode() ?: 0)
        }
    }

    data class HairColorExpandData(
        var hairStyle: String = "",
    ): BaseExpandData() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (null == other || other.javaClass != this.javaClass) return false
            val a = this.hairStyle
            val b = (other as HairColorExpandData).hairStyle
            // TextUtils.equals also treats two nulls as equal, although hairStyle is declared
            // non-null.
            return TextUtils.equals(a, b)
        }

        override fun hashCode(): Int {
            return this.hairStyle.hashCode()
        }
    }

    data class FlashExpandData(
        var faceRestoration: Boolean = true,
    ): BaseExpandData()

    /**
     * Identity depends only on path, so two requests for the same path are equal whatever their
     * modelType, resource fields or expand. Because path is a val, the hash stays stable in sets
     * and maps even when the var fields change.
     */
    data class PipelineExpandData(
        val path: String
    ): BasePipelineData() {
        var modelType = 0
        var vipType = 0

        var useCache = true

        var bucket: String = "torsavia_ai_testcase"
        var resLength: Int = 0
        var resSize: Int = 0
        var resUrl = ""
        var resolution = ""
        var resMd5 = ""
        var accessFlags = ""
        /**
         * Holds the operation's parameters as any BaseExpandData subtype. Null means no extra
         * parameters.
         */
        var expand: BaseExpandData? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PipelineExpandData) return false
            if (path != other.path) return false
            return true
        }

        override fun hashCode(): Int {
            return path.hashCode()
        }
    }

    open class BaseExpandData


    data class RefineExpandData(
        var bbox: IntArray? = null,
        var part: String = "",
        @SerializedName("face_landmarks")
        var faceLandmarks: Array<FloatArray>
    ): BaseExpandData() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (null == other || other.javaClass != this.javaClass) return false
            val other2 = other as RefineExpandData
            this.bbox?.let {
                if (!it.contentEquals(other2.bbox ?: return false)) return false
            } ?: run {
                if (other2.bbox != null) return false
            }
            if (!TextUtils.equals(this.part, other2.part)) return false
            // contentDeepEquals compares each nested FloatArray element by element, not by
            // reference.
            if (!this.faceLandmarks.contentDeepEquals(other2.faceLandmarks)) return false
            return true
        }

        override fun hashCode(): Int {
            // Example: with a null bbox, an empty part and an empty faceLandmarks array, the
            // result is 0 * 31 + 0, then 0 * 31 + 1 = 1, because the deep hash of an empty array
            // is 1.
            val i = (this.bbox?.contentHashCode() ?: 0) * 31
            val a = this.part
            var result = i + a.hashCode()
            result = result * 31 + this.faceLandmarks.contentDeepHashCode()
            return result
        }
    }

    data class OutpaintingExpandData(
        var top: Float = 0f,
        var bottom: Float = 0f,
        var left: Float = 0f,
        var right: Float = 0f
    ): BaseExpandData()

    data class EnhanceExpandData(
        var intensity: Int = 0
    ): BaseExpandData()

    data class RemoveExpandData(
        var maskUrl: String? = null,
        var dilateFlag: Boolean = false,
        var manualMaskUrl: String? = null
    ): BaseExpandData()

    data class BGBlurExpandData(
        var blur: Int = 0
    ): BaseExpandData()

    data class PortraitEnhanceExpandData(
        var acne: Int = 0,
        var smooth: Int = 0,
        var wrinkle: Int = 0,
        var darkcircle: Int = 0,
        var whiten: Int = 0,
        var skinlight: Int = 0,
        var eyelight: Int = 0
    ): BaseExpandData() {
        /**
         * Compares all seven intensity fields in declaration order. The first mismatch returns
         * false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (null == other || other.javaClass != this.javaClass) return false
            val other2 = other as PortraitEnhanceExpandData
            if (this.acne != other2.acne) return false
            if (this.smooth != other2.smooth) return false
            if (this.wrinkle != other2.wrinkle) return false
            if (this.darkcircle != other2.darkcircle) return false
            if (this.whiten != other2.whiten) return false
            if (this.skinlight != other2.skinlight) return false
            if (this.eyelight != other2.eyelight) return false
            return true
        }

        override fun hashCode(): Int {
            // Polynomial hash with base 31. With acne = 1 and all other fields 0, the result is
            // 31^6 = 887503681, which still fits in an Int.
            var result = this.acne
            result = result * 31 + this.smooth
            result = result * 31 + this.wrinkle
            result = result * 31 + this.darkcircle
            result = result * 31 + this.whiten
            result = result * 31 + this.skinlight
            result = result * 31 + this.eyelight
            return result
        }
    }
}
