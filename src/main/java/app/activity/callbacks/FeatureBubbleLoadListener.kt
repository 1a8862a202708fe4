/*
 * Watches the image load for the feature recommendation bubble and toggles its placeholder logo.
 * The logo is shown, with an error log naming the url, when the load fails, and hidden once the
 * resource is ready.
 */
package app.activity.callbacks

import android.graphics.drawable.Drawable
import logging.Logger2
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ViewFeatureRecommendationBubbleBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class FeatureBubbleLoadListener(
    val activity: ImageEditActivity,
    val url: String,
    val binding: ViewFeatureRecommendationBubbleBinding
) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        Logger2.logError(
            activity.logTag,
            "Failed to load feature recommendation media, url=${url}",
            e
        )
        ViewVisibilityUtils.show(binding.recommendationPlaceholderLogo)
        // Returning false leaves Glide to do its usual failure handling on the target.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        ViewVisibilityUtils.hide(binding.recommendationPlaceholderLogo)
        // False again lets Glide set the drawable on the target itself.
        return false
    }
}
