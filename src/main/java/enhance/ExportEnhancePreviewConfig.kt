package enhance

import androidx.annotation.DrawableRes

/**
 * Configuration for export-enhance preview resource selection.
 */
data class ExportEnhancePreviewConfig(
    val videoUrl: String,
    val coverUrl: String,
    @DrawableRes val fallbackImageRes: Int
)
