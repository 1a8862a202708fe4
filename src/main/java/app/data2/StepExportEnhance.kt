/*
 * Records an enhance export choice, compared by value on mode and both paths; copy returns a new
 * instance equal to this one.
 */
package app.data2

import app.locale.LocaleUtils
import midaza.bodyeditor.faceapp.R

class StepExportEnhance(val mode: String, val resultPath: String?, val sourcePath: String?) : EditStep(com.google.android.play.core.integrity.EditStepTypes.D) {

    override fun copy(): StepExportEnhance = StepExportEnhance(mode, resultPath, sourcePath)

    override fun toString(): String = "StepExportEnhance(mode=" + mode + ", resultPath=" + resultPath + ", sourcePath=" + sourcePath + ")"

    override fun hashCode(): Int {
        val exportModeHash = mode.hashCode()
        val pathHash = if (resultPath != null) resultPath!!.hashCode() else 0
        val sourceHash = if (sourcePath != null) sourcePath!!.hashCode() else 0

        // Uses the usual multiply-by-31 combination over the same fields as equals, with 0 for a
        // null path, so equal steps hash alike.
        return ((exportModeHash * 31) + pathHash) * 31 + sourceHash
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StepExportEnhance) return false

        if (mode != other.mode) return false
        if (resultPath != other.resultPath) return false
        return sourcePath == other.sourcePath
    }

    companion object {
        /**
         * gfpgan and gfpgan-ultra, the same key used for the photo enhance pipeline, map to their
         * export labels; any unknown mode maps to an empty string.
         */
        @JvmStatic
        fun getExportLabel(mode: String): String = when (mode) {
            "" -> LocaleUtils.getStringById(R.string.original)
            "gfpgan" -> LocaleUtils.getStringById(R.string.enhance_export_image_hd)
            "gfpgan-ultra" -> LocaleUtils.getStringById(R.string.enhance_export_ai_ultra_hd)
            else -> ""
        }
    }
}
