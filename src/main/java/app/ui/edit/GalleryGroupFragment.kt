/*
 * Lists image folders from GalleryCache in a vertical RecyclerView, with a pressed ripple on each
 * row and corners rounded only on the outer rows. Setup fills the adapter, works out a bottom
 * padding from the screen height, and scrolls to the folder whose id matches the view model's
 * directoryId. GalleryEvent messages on the main thread then either restore that padding or
 * animate it down to 20 dp. Row clicks pass through a 300 ms DebouncedClickListener before
 * reaching DirectoryItemListener.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import androidx.core.content.ContextCompat
import app.curve.GalleryCache
import app.events.model.GalleryEvent
import app.image.DisplayUtils
import app.screen.ScreenUtils
import app.ui.base.BaseFragment
import app.ui.view.dpToPixels
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.ImageSelectionViewModel
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.FragmentGalleryGroupBinding
import com.alnolix.midaza.databinding.ItemGalleryGroupBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * This class is for showing a list of folders with images, each with its name, its image count
 * and a thumbnail of its first image.
 */
class GalleryGroupFragment : BaseFragment<FragmentGalleryGroupBinding>() {
    /**
     * Owned by the activity, so the selection state is shared with any other component that uses
     * the same activity as owner.
     */
    val viewModel by viewModels<ImageSelectionViewModel>({ requireActivity() })
    /**
     * Set in setupViews from dp_3 and read by every bind, so it stays 0 until setup has run.
     */
    private var cornerRadius = 0f
    /**
     * Computed once in setupViews. onEvent uses it both as the padding to restore and as the start
     * value of the animation.
     */
    private var bottomPadding = 0
    private lateinit var adapter: GroupAdapter

    override fun createBinding(inflater: LayoutInflater): FragmentGalleryGroupBinding {
        // Inflated without a parent, so no container layout params are applied here.
        return FragmentGalleryGroupBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        TimingState.startTime = System.currentTimeMillis()
        cornerRadius = appContext.resources.getDimension(R.dimen.dp_3)
        adapter = GroupAdapter()
        adapter.setOnItemClickListener(DebouncedClickListener(300L, DirectoryItemListener(this, 1)))
        binding.galleryGroup.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Keeps the list out of nested scrolling with any scrolling parent.
            setNestedScrollingEnabled(false)
            adapter = this@GalleryGroupFragment.adapter
        }

        // Example: if dpToPixels(30f) is 90 and the screen is 2000 px tall, screenHeight is 1910.
        // If dpToPixels(307f) is 921 and the list has no padding, bottomPadding is 989.
        val screenHeight = DisplayUtils.getScreenHeight(appContext) - dpToPixels(30f)
        bottomPadding = screenHeight - dpToPixels(307f) + binding.galleryGroup.paddingBottom
        // Only a span count of 4 gets the top and bottom padding at setup. Other counts keep the
        // layout's own padding until an event arrives.
        if (viewModel.spanCount == 4) {
            binding.galleryGroup.setPadding(0, dpToPixels(27f), 0, bottomPadding)
        }

        val directories = GalleryCache.directories
        // With no folders the adapter keeps its empty list and no scroll is posted.
        if (directories == null || directories.isEmpty()) {
            return
        }
        adapter.items = GalleryCache.directories ?: emptyList()
        // Defaults to 0, so a null or unmatched directoryId scrolls to the first folder. The first
        // matching id wins.
        var selectIndex = 0
        val selectId = viewModel.uiState.value?.directoryId
        for ((index, directory) in directories.withIndex()) {
            if (directory.id == selectId) {
                selectIndex = index
                break
            }
        }

        // Posted so the scroll runs after the RecyclerView has laid out the new items.
        binding.galleryGroup.post { binding.galleryGroup.smoothScrollToPosition(selectIndex) }
    }

    /**
     * Runs on the main thread because it changes view padding. It is only called while the
     * fragment is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GalleryEvent) {
        val galleryGroup = binding.galleryGroup
        // Type 4 restores the setup padding at once. Any other type clears the top padding and
        // animates the bottom padding from bottomPadding to 20 dp over 200 ms.
        if (event.type == 4) {
            galleryGroup.setPadding(0, dpToPixels(27f), 0, bottomPadding)
        } else {
            val valueAnimator: ValueAnimator = ValueAnimator.ofInt(bottomPadding, dpToPixels(20f))
            valueAnimator.setDuration(200)
            valueAnimator.setInterpolator(AccelerateDecelerateInterpolator())
            valueAnimator.addUpdateListener {
                // ofInt produces Int values, so this cast holds.
                val animatedValue = it.getAnimatedValue() as Int
                galleryGroup.setPadding(0, 0, 0, animatedValue)
            }
            valueAnimator.start()
        }
    }

    @Suppress("DEPRECATION")
    inner class GroupAdapter : BaseQuickAdapter<Directory<ImageFile>, RecyclerView.ViewHolder>(emptyList()) {
        /**
         * Glide decodes each thumbnail at this square size, not at the full size of the image.
         */
        private val thumbSize: Int =
            resources.getDimension(R.dimen.dp_43).toInt()


        override fun onCreateViewHolder(
            context: Context, group: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = ItemGalleryGroupBinding
                .inflate(LayoutInflater.from(context), group, false)
            return GroupViewHolder(binding.root).also {
                it.binding = binding
            }
        }

        override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder, position: Int, item: Directory<ImageFile>?
        ) {
            val holder = viewHolder as GroupViewHolder
            val binding = holder.binding
            // A null item returns early and leaves the holder showing whatever it last bound.
            val directory = item ?: return
            binding.tvGroupName.text = directory.name
            binding.tvGroupNum.text = directory.getFiles().size.toString()

            val context: Context = this.context
            val drawable: GradientDrawable =
                ContextCompat.getDrawable(context, R.drawable.bg_white) as GradientDrawable
            // mutate gives this row its own drawable state, so setting cornerRadii does not change
            // the shared bg_white drawable used by other rows.
            drawable.mutate()
            val radius = cornerRadius
            // cornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left. A single row is rounded all round, the first row only on top, the last
            // row only at the bottom, and middle rows are square, so the list reads as one rounded
            // card.
            val cornerRadii: FloatArray = when {
                itemCount == 1 -> floatArrayOf(radius, radius, radius, radius,
                        radius, radius, radius, radius)
                holder.layoutPosition == 0 -> floatArrayOf(radius, radius, radius, radius,
                        0f, 0f, 0f, 0f)
                holder.layoutPosition == itemCount - 1 -> floatArrayOf(0f, 0f, 0f, 0f,
                        radius, radius, radius, radius)
                else -> floatArrayOf(0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 0f)
            }
            drawable.cornerRadii = cornerRadii
            val normalDrawable = StateListDrawable()
            normalDrawable.addState(intArrayOf(android.R.attr.state_pressed), drawable)
            // With no mask layer, the ripple is clipped to its content drawable, so the press
            // effect follows the same rounded corners.
            val ripple = RippleDrawable(
                ColorStateList
                    .valueOf(context.resources.getColor(R.color.percent10translucentBlack)),
                drawable, null)
            binding.viewLayout.setBackgroundDrawable(ripple)
            // An empty folder gives a null path, which leaves the placeholder shown.
            val path = if (!directory.getFiles().isEmpty())
                directory.getFiles()[0].getPath() else null

            // DiskCacheStrategy.RESOURCE stores the resized, cropped result on disk, so later
            // binds reuse the small thumbnail.
            Glide.with(context)
                .asBitmap()
                .load(path)
                .override(thumbSize, thumbSize)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.image_placeholder)
                .into(binding.ivGalleryThumb)
            // Only the last row hides its divider. Both branches are needed because holders are
            // recycled between rows.
            if (holder.layoutPosition == items.size - 1) {
                binding.divideLine.hide()
            } else {
                binding.divideLine.show()
            }
        }

        inner class GroupViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            /**
             * Set right after construction in onCreateViewHolder. Reading it earlier throws.
             */
            lateinit var binding: ItemGalleryGroupBinding
        }
    }
}
