/*
 * Loads a draft image at the navigator's square image size and prepares a blurred background from
 * the same path. It then recycles the loaded bitmap and reports success as true, or returns false
 * on any failure.
 */
package app.billing

import android.content.Context
import app.background.ImageColorExtractor
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator
import app.util2.AppLogger

/**
 * 解析草稿图片资源，成功时返回 true
 */
class DraftImageParseProcess(private val context: Context, private val path: String?) {

    fun

            invokeSuspend(
    ): Boolean {
            try {
                val loaded = ItemImageLoader.loadItemImage(
                    FragmentNavigator.imageSize,
                    FragmentNavigator.imageSize,
                    context,
                    path,
                    true
                )

                // If no bitmap is decoded, the method returns false before the background step
                // runs.
                val original = loaded.bitmap ?: return false

                // An exception from loading, from this step or from the non-null assertion on path
                // is caught below and returns false.
                ImageColorExtractor.prepareBlurredBackground(context, path!!)

                // The loaded bitmap is not kept and is recycled once the background step has run.
                ImageUtils.recycleBitmap(original)

                return true
            } catch (e: Exception) {
                AppLogger.log("draftImageResParseProcess error: ", e.message, "ImageParseRepository")
                return false
            }

    }
}
