/*
 * Handles two fragments, chosen by kind: closing the FilterEditFragment edit panel on a Boolean
 * event, and refreshing GuideFragment2 pages for a selected position. In the guide, each bound
 * page loads its frame resource, except the selected page, which loads its remote animated preview
 * with the frame as placeholder and error image.
 */
package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import androidx.fragment.app.Fragment
import app.collections.ListUtils2
import app.events.EventBus
import app.events.model.ResetEvent
import app.ui.GuideFragment2
import com.bumptech.glide.Glide
import app.model.GuideTargetTracker
import com.alnolix.midaza.databinding.FragmentGuideBinding
import com.alnolix.midaza.server.AppUrl
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

class GuideLoadCallback(val fragment: Fragment, private val kind: Int) : (Any?) -> Any {

    override fun invoke(p: Any?): Any = when (kind) {
        0 -> run {
            (fragment as FilterEditFragment).run {
                // only the arrival of the event matters, not its value
                p as Boolean
                // Touch is re-enabled and loading cleared before the panel hides, and leftCallback
                // runs last when it is non-null.
                EventBus.getInstance().post(ResetEvent(0))
                setLoading(false)
                GLTouchManager.getInstance().setTouchEnabled(true)
                hidePanel()
                postVisibility(binding.layoutEdit, false)
                leftCallback?.invoke()
            }
            Unit
        }
        else -> run {
            (fragment as GuideFragment2).run {
                val selectedPosition = p as Int?
                val adapter = this.adapter
                // The loop covers every adapter position, but findViewHolderForAdapterPosition
                // returns null for pages not currently laid out, so only laid-out pages are
                // reloaded.
                for (index in 0 until adapter.items.size) {
                    // binding must be non-null here, or the !! throws.
                    val itemHolder = binding!!.guideRecyclerView
                        .findViewHolderForAdapterPosition(index) as GuideFragment2.GuideAdapter.GuideViewHolder?
                    itemHolder?.let { holder ->
                        val itemBinding = holder.binding
                        val wrapper = ListUtils2.getOrNull(index, adapter.items) as GuideTargetTracker
                        val guideItem = wrapper.guideItem
                        // only the selected page plays the remote preview, the others show the local cover
                        if (selectedPosition == null || index != selectedPosition) {
                            Glide.with(this).load(guideItem.frameRes)
                                .placeholder(guideItem.frameRes).error(guideItem.frameRes)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(itemBinding.itemGuideView)
                        } else {
                            // The video URL's host is rewritten by AppUrl.replaceHost, and the
                            // WebP transformation applies FitCenter to animated WebP results.
                            Glide.with(this)
                                .load(AppUrl.replaceHost(guideItem.videoUrl))
                                .placeholder(guideItem.frameRes).error(guideItem.frameRes)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                                .into(itemBinding.itemGuideView)
                        }
                    }
                }
            }
            Unit
        }
    }
}
