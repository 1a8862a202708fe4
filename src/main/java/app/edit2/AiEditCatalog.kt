/*
 * Fixed catalog of the AI edit entries for enhance, expand and cartoon. Each entry ties an
 * EditMode to a title string, an icon and remote video and cover media. A lookup turns a feature
 * name string into an EditMode.
 */
package app.edit2

import app.types.EditMode
import java.util.Locale
import midaza.bodyeditor.faceapp.R

object AiEditCatalog {

    val items = arrayListOf<AiEditItem>(
        AiEditItem(
            feature = EditMode.ENHANCE,
            titleRes = R.string.ai_edit_enhance,
            iconRes = R.drawable.icon_aiedits_aienhance,
            videoUrl = "https://media.example/android/media/aiedits_cover_aienhance.mp4",
            coverUrl = "https://media.example/android/media/aiedits_cover_aienhance.jpg"
        ),
        AiEditItem(
            feature = EditMode.EXPAND,
            titleRes = R.string.ai_edit_expand,
            iconRes = R.drawable.icon_aiedits_aiexpand,
            videoUrl = "https://media.example/android/media/aiedits_cover_aiexpand.mp4",
            coverUrl = "https://media.example/android/media/aiedits_cover_aiexpand.jpg"
        ),
        AiEditItem(
            feature = EditMode.CARTOON,
            titleRes = R.string.ai_edit_cartoon,
            iconRes = R.drawable.icon_aiedits_aicartoon,
            videoUrl = "https://media.example/android/media/aiedits_cover_aicartoon.mp4",
            coverUrl = "https://media.example/android/media/aiedits_cover_aicartoon.jpg"
        )
    )

    /**
     * Upper-casing first lets "enhance" match ENHANCE. Any name with no matching constant makes
     * valueOf throw, and the catch turns that into NORMAL, so callers never see an exception.
     */
    fun parseFeature(moduleFeature: String): EditMode {
        return try {
            EditMode.valueOf(moduleFeature.uppercase(Locale.getDefault()))
        } catch (e: Exception) {
            EditMode.NORMAL
        }
    }

    /**
     * feature is a JvmField, so Java code reads it directly as a field; the other properties go
     * through getters.
     */
    class AiEditItem(
        @JvmField val feature: EditMode,
        val titleRes: Int,
        val iconRes: Int,
        val videoUrl: String,
        val coverUrl: String
    )
}
