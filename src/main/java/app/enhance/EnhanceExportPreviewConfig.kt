package app.enhance

import androidx.annotation.DrawableRes

/** The unlock card's preview media of one export enhance type: video, cover image, bundled placeholder. */
data class EnhanceExportPreviewConfig(
    val videoUrl: String,
    val coverUrl: String,
    @DrawableRes val placeholderRes: Int
)
