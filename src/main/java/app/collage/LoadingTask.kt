/*
 * Serves calls by tag: tag 0 reads a filter entry's item name, tag 1 a fragment's parent fragment,
 * and any other tag shows the capturing dialog's animated loading logo. The logo setup sizes the
 * container and icon from the screen width, stores the sizes on the view, checks the bundled asset
 * and builds the drawable once. Each call then makes the view visible and restarts the animation.
 */
package app.collage

import android.view.View
import android.widget.ImageView
import app.image.DeviceUtils
import app.image.DisplayUtils
import androidx.fragment.app.Fragment
import com.alnolix.midaza.widget.CapturingDialogView
import animation.GifDrawable

class LoadingTask(private val target: Any, private val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> (target as BottomItemNodeFilter).displayConfig.itemName
            1 -> (target as Fragment).requireParentFragment()
            else -> {
                val v = target as CapturingDialogView
                v.loadingLogo.let { ivLoading ->
                    if (v.loadingDrawable == null) {
                        val size = v.loadingSize ?: run {
                            // E.g. a screen width of 1080 gives a container of 270 and a logo of
                            // 154 (1080 / 7 truncated); on a large screen these shrink to 162 and
                            // 92.
                            var containerSize = (DisplayUtils.getScreenWidth(v.context) / 4f).toInt()
                            var iconSize = (DisplayUtils.getScreenWidth(v.context) / 7f).toInt()
                            if (DeviceUtils.isLargeScreen(v.context)) {
                                containerSize = (containerSize * 0.6f).toInt()
                                iconSize = (iconSize * 0.6f).toInt()
                            }
                            CapturingDialogView.LoadingSize(containerSize, iconSize).also { v.loadingSize = it }
                        }

                        val logoSize = size.logo

                        val constraintContainer = v.loadingView
                        v.loadingSize?.let { targetSize ->
                            constraintContainer.layoutParams = constraintContainer.layoutParams.apply {
                                width = targetSize.container
                                height = targetSize.container
                            }
                            ivLoading.layoutParams = ivLoading.layoutParams.apply {
                                width = targetSize.logo
                                height = targetSize.logo
                            }
                            constraintContainer.requestLayout()
                        }

                        // use closes the buffered asset stream after the check; a missing asset
                        // makes open throw out of invoke.
                        val gifExists = v.resources.assets.open("normal/loading.png").buffered().use {
                            GifDrawable.Decoder.isValid(it)
                        }

                        if (gifExists) {
                            val owner = v.resources.assets
                            val gifDrawable =
                                GifDrawable.create(owner, logoSize, logoSize)
                            // A loop count of Int.MAX_VALUE keeps the logo repeating for as long
                            // as it shows.
                            gifDrawable.loopCount = Int.MAX_VALUE
                            gifDrawable.applyDisplayMetrics(v.resources.displayMetrics)
                            v.loadingDrawable = gifDrawable
                            ivLoading.setImageDrawable(gifDrawable)
                            ivLoading.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    }
                }

                v.visibility = View.VISIBLE
                v.loadingDrawable?.let { gifDrawable ->
                    // Rewinds, so the start below plays from the first frame.
                    gifDrawable.stop()
                    gifDrawable.invalidateSelf()
                }
                v.loadingDrawable?.let { gifDrawable ->
                    gifDrawable.start()
                }
                // This branch yields Unit rather than a value.
                Unit
            }
        }
    }
}
