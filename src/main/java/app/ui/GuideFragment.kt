/*
 * Shows a full-screen guide as a vertical list of cards inside a fragment that fades in over 200
 * ms. setupViews connects the list to its layout manager, adapter, padding decoration and scroll
 * listener. It then observes the view model's action and callback streams and passes the view
 * model the two keys read from the arguments. The inner adapter binds each GuideTargetTracker's
 * guideItem into a card with a title, a description, a white-tinted icon and a frame image loaded
 * by Glide. A back press removes this fragment from the parent back stack.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.ColorCacheHolder
import app.image.ImageUtils
import app.model.GuideTargetTracker
import app.navigation.FragmentNavigator
import app.preset.PresetItem
import app.tracking.PresetExposureTracker
import app.ui.base.BaseFragment
import app.ui.edit.ActionHandler
import app.ui.edit.DebouncedClickListener
import app.ui.edit.GuideCallback
import app.ui.view.dpToPixels
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.GuideViewModel
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.databinding.FragmentGuideBinding
import com.alnolix.midaza.databinding.ItemGuideBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.GuideLayoutManager
import com.bumptech.glide.Glide

class GuideFragment:BaseFragment<FragmentGuideBinding>() {

    override fun createBinding(inflater: LayoutInflater): FragmentGuideBinding {
        return FragmentGuideBinding.inflate(inflater, null, false)
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks the back press as consumed once the fragment has been removed.
        FragmentNavigator.removeFromBackStack(parentFragmentManager, GuideFragment::class.java)
        return true
    }

    /**
     * ViewModel
     */
    val viewModel by viewModels<GuideViewModel>()

    /**
     * Guide list adapter
     */
    val guideAdapter = GuideAdapter()

    val layoutManager = GuideLayoutManager(
        context,
        LinearLayoutManager.VERTICAL,
        false
    )

    var scrollOffset = 0

    /** Last scroll state of the list (PresetsScrollListener). */
    var scrollState = 0

    var exposureTracker: PresetExposureTracker? = null

    var presetItem: PresetItem? = null

    /**
     * Top、bottom padding
     */
    var topPadding = 0

    var lastPosition = 0

    var isReady = false

    var bottomPadding = 0

    /**
     * Inits views
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // The root starts fully transparent so that the animate() call at the end of setupViews
        // fades the whole guide in.
        binding.root.alpha = 0F
        // Both paddings are 150 dp in pixels, about 450 px at density 3. GuideItemDecoration reads
        // only topPadding, both above the first card and below the last.
        topPadding = dpToPixels(150F)
        bottomPadding = dpToPixels(150F)
        binding.guideRecyclerView.apply {
            // Fixed size lets item changes skip re-measuring the RecyclerView itself.
            setHasFixedSize(true)
            layoutManager = this@GuideFragment.layoutManager
            adapter = guideAdapter
            addItemDecoration(GuideItemDecoration(this, this@GuideFragment))
        }
        binding.guideRecyclerView.addOnScrollListener(PresetsScrollListener(this))
        binding.guideClose.setOnClickListener(DebouncedClickListener(this, 1))
        // Both observers are bound to the fragment's own lifecycle.
        viewModel.actionLiveData.observe(this, ActionHandler(this, 3))
        viewModel.callbackLiveData.observe(this, GuideCallback(this, 2))
        val previewBitmap = ColorCacheHolder.getInstance().previewBitmap
        // Only a bitmap that ImageUtils.isValid accepts replaces the background. Otherwise the
        // layout's own background stays.
        if (ImageUtils.isValid(previewBitmap)) {
            binding.guideBackground.background = BitmapDrawable(previewBitmap)
        }
        // A missing bundle or key gives -1 for that key, and both values are passed to the view
        // model even then.
        val primaryId = arguments?.getInt("guide_primary_key", -1) ?: -1
        val secondaryId = arguments?.getInt("guide_secondary_key", -1) ?: -1
        viewModel.setKeys(primaryId, secondaryId)
        binding.root.animate().alpha(1F).setDuration(200).start()
    }

    inner class GuideAdapter :
        BaseQuickAdapter<GuideTargetTracker, RecyclerView.ViewHolder>(emptyList()) {

        inner class GuideViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * Assigned in onCreateViewHolder right after construction, so onBindViewHolder can
             * read it. Reading it before then would throw.
             */
            lateinit var binding: ItemGuideBinding
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val binding = ItemGuideBinding.inflate(LayoutInflater.from(context), parent, false)
            binding.itemGuideView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            val recommendHolder = GuideViewHolder(binding.root)
            recommendHolder.binding = binding
            return recommendHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: GuideTargetTracker?) {
            val recommendHolder = holder as GuideViewHolder
            val binding = recommendHolder.binding
            // A null item returns early and leaves the holder's views as they were last bound.
            if (item == null) {
                return
            }
            val guideItem = item.guideItem
            val title = guideItem.titleRes
            val icon = guideItem.iconRes
            val imageSource = guideItem.frameRes
            binding.itemGuideTitle.setText(title)
            binding.itemGuideExplain.setText(guideItem.descRes)
            // An icon of -1 means the guide item has no icon. In that case the icon is hidden and
            // Glide isn't called for the frame image.
            if (icon != -1) {
                // The icon resource must be a VectorDrawable, otherwise this cast throws.
                val drawable = context.getDrawable(icon) as VectorDrawable
                // SRC_IN paints every non-transparent pixel white and keeps the icon's alpha
                // shape.
                drawable.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                binding.itemGuideIcon.setBackgroundDrawable(drawable)
                binding.itemGuideIcon.show()
                val fragment: Fragment = this@GuideFragment
                // The same frame resource is used as placeholder, error image and target. Glide
                // ties the request to this fragment's lifecycle and keeps the resource in the disk
                // cache.
                Glide.with(fragment).load(imageSource).placeholder(imageSource).error(imageSource)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(binding.itemGuideView)
            } else {
                binding.itemGuideIcon.hide()
            }
        }

    }
}
