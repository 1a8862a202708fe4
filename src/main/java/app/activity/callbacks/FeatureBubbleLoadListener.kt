package app.activity.callbacks

import android.graphics.drawable.Drawable
import logging.Logger2
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ViewFeatureRecommendationBubbleBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity

class FeatureBubbleLoadListener(
    val activity: ImageEditActivity,
    val url: String,
    val binding: ViewFeatureRecommendationBubbleBinding
) : e5.g_2<Drawable> {
    /**
     * On failure the placeholder logo stays in place of the media, and the url is logged to tell
     * which item failed.
     */
    override fun a(e: o4.s_2?, target: f5.i_2<Drawable>) {
        Logger2.logError(
            activity.logTag,
            "Failed to load feature recommendation media, url=${url}",
            e
        )
        ViewVisibilityUtils.show(binding.recommendationPlaceholderLogo)
    }

    /**
     * On success only the placeholder is hidden.
     */
    override fun b(resource: Drawable, model: Any, dataSource: m4.a_2) {
        ViewVisibilityUtils.hide(binding.recommendationPlaceholderLogo)
    }
}
