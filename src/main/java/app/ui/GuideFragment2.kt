/*
 * Shows an overlay that fades in over a blurred background with a list of guide rows, and scrolls
 * a chosen row into the middle. setupViews wires the RecyclerView with GuideLayoutManager,
 * GuideAdapter, GuideItemDecoration2 and a scroll listener, subscribes to the view model's two
 * LiveData streams, and hands the two argument keys to setKeys. GuideStateHandler then submits the
 * rows, sets targetPosition and posts GuideTask, which reads itemHeight and layoutManager to
 * center that row and stores scrollHelper. Back fades the root out and leaves the rest to
 * AnimationEndListener2. RequestCounter.show in setupViews is paired with refresh in
 * onDestroyView.
 */
package app.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.FragmentGuideBinding
import com.alnolix.midaza.databinding.ItemGuideBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.GuideLayoutManager
import app.background.ColorCacheHolder
import app.image.ImageUtils
import app.model.GuideTargetTracker
import app.navigation.FragmentNavigator
import app.preset.PresetItem
import app.tracking.PresetExposureTracker
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui.base.BaseFragment
import app.ui.edit.GuideLoadCallback
import app.ui.edit.FragmentClickListener5
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.GuideViewModel
import com.alnolix.midaza.utils.RequestCounter
import com.bumptech.glide.load.engine.DiskCacheStrategy

class GuideFragment2 : BaseFragment<FragmentGuideBinding>() {

    val viewModel: GuideViewModel by viewModels()

    val adapter = GuideAdapter()

    /**
     * Index of the row to center; GuideStateHandler writes it before posting GuideTask, which
     * reads it.
     */
    var targetPosition = 0

    /**
     * Kept as a field so GuideTask can call scrollToPositionWithOffset on it once the list is
     * filled.
     */
    val layoutManager = GuideLayoutManager(context, 1, false)

    var unusedCount = 0
    /**
     * GuideStateHandler sets this to true once it has handled any load event, whether it succeeded
     * or failed.
     */
    var isStateReady = false

    var guideData: PresetExposureTracker? = null

    var verticalSpacing = 0

    var scrollHelper: PresetItem? = null

    var itemHeight = 0

    override fun createBinding(inflater: LayoutInflater): FragmentGuideBinding {
        return FragmentGuideBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // A non-null state means the fragment was recreated. It then removes itself through
        // FragmentNavigator and returns before any view setup, so none of the listeners or
        // observers below are attached.
        if (savedInstanceState != null) {
            FragmentNavigator.removeFragment(hostActivity, GuideFragment2::class.java)
            return
        }

        val binding = binding!!

        // The root starts fully transparent, and the 200 ms fade at the end of this method brings
        // it to 1.
        binding.root.alpha = 0f

        // Both values are 150 dp in pixels. GuideItemDecoration2 puts verticalSpacing above the
        // first row and below the last, and GuideTask uses half of itemHeight as its row height
        // when no row view is laid out.
        verticalSpacing = DimensionUtils.dpToPixels(150f).toInt()

        itemHeight = DimensionUtils.dpToPixels(150f).toInt()

        binding.guideRecyclerView.apply {
            setHasFixedSize(true)
            // The qualified name is needed because inside apply a bare layoutManager would mean
            // the RecyclerView's own property.
            layoutManager = this@GuideFragment2.layoutManager
            setAdapter(this@GuideFragment2.adapter)
            // The decoration reads the adapter's item count and verticalSpacing from this fragment
            // on each layout, so it follows list changes without being added again.
            addItemDecoration(
                GuideItemDecoration2(
                    this,
                    this@GuideFragment2
                )
            )
        }
        binding.guideRecyclerView.addOnScrollListener(
            PresetScrollListener(this)
        )
        binding.guideClose.setOnClickListener(
            FragmentClickListener5(this, 1)
        )

        // Both observers are bound to this fragment. The guide rows reach GuideStateHandler, and
        // the playing row reaches GuideLoadCallback with id 1.
        viewModel.actionLiveData.observe(
            this,
            GuideFragment2.ObserverAdapter(
                GuideStateHandler(this)
            )
        )
        viewModel.callbackLiveData.observe(
            this,
            GuideFragment2.ObserverAdapter(
                GuideLoadCallback(
                    this,
                    1
                )
            )
        )

        // The blurred bitmap comes from the shared ColorCacheHolder and is used only when
        // ImageUtils.isValid accepts it; otherwise the layout's own background stays.
        val bitmap = ColorCacheHolder.getInstance().blurredBitmap
        if (ImageUtils.isValid(bitmap)) {
            binding.guideBackground.background =
                BitmapDrawable(bitmap)
        }

        // A missing arguments bundle or key gives -1, which is passed to setKeys unchanged.
        val menuType = arguments?.getInt("guide_primary_key", -1) ?: -1
        val menuTypeKey = arguments?.getInt("guide_secondary_key", -1) ?: -1

        viewModel.setKeys(menuType, menuTypeKey)

        binding.root.animate().alpha(1f).setDuration(200).start()

        // show here and refresh in onDestroyView bracket the time this view exists.
        RequestCounter.getInstance().show()
    }

    /**
     * Returning true consumes the back press, and the fragment stays until the fade started in
     * hideWithAnimation ends.
     */
    override fun hasCustomBackHandling(): Boolean {
        hideWithAnimation()
        return true
    }

    fun hideWithAnimation() {
        val binding = binding!!

        // Fades from the current alpha to 0 over 200 ms, and AnimationEndListener2 with id 0
        // receives the end of the animation.
        binding.root.animate()
            .alpha(0f).setDuration(200)
            .setListener(
                AnimationEndListener2(
                    this,
                    0
                )
            ).start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RequestCounter.getInstance().refresh()
    }

    /**
     * The adapter starts with an empty list, and rows arrive only through submitList in
     * GuideStateHandler.
     */
    inner class GuideAdapter() : BaseQuickAdapter<GuideTargetTracker, RecyclerView.ViewHolder>(emptyList()) {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The row is inflated without attaching it, because the RecyclerView adds the row
            // itself.
            val itemBinding = ItemGuideBinding.inflate(LayoutInflater.from(context), parent, false)
            val viewHolder =
                GuideViewHolder(
                    itemBinding.root
                )
            // Set right after construction because binding is lateinit and onBindViewHolder reads
            // it.
            viewHolder.binding = itemBinding
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: GuideTargetTracker?) {
            val guideHolder = holder as GuideViewHolder
            // A null item leaves the holder as it was.
            val guideItem = data ?: return
            val itemView = guideHolder.binding
            val item = guideItem.guideItem
            val title = item.titleRes
            val icon = item.iconRes
            val image = item.frameRes

            itemView.itemGuideTitle.setText(title)
            itemView.itemGuideExplain.setText(item.descRes)

            // An icon id of -1 means the row has no icon. The icon view is then hidden, and the
            // frame image is not loaded for that row.
            if (icon != -1) {
                (context.getDrawable(icon) as VectorDrawable).also {
                    it.colorFilter = PorterDuffColorFilter(
                        Color.WHITE,
                        PorterDuff.Mode.SRC_IN
                    )
                    itemView.itemGuideIcon.setBackgroundDrawable(it)
                }
                ViewVisibilityUtils.show(itemView.itemGuideIcon)

                // The frame resource is also the placeholder and the error image, so the row shows
                // that frame while loading and after a failure. The request is tied to this
                // fragment's lifecycle.
                Glide.with(this@GuideFragment2)
                    .load(image)
                    .placeholder(image)
                    .error(image)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(itemView.itemGuideView)
            } else {
                ViewVisibilityUtils.hide(itemView.itemGuideIcon)
            }
        }

        inner class GuideViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            lateinit var binding: ItemGuideBinding
        }

    }

    /**
     * Lets a plain Function1 act as a LiveData observer. onChanged casts the function to take Any?
     * and passes the value on, so a value of the wrong type fails inside the wrapped function.
     */
    class ObserverAdapter(val function: Function1<*, *>) : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
        override fun onChanged(value: Any?) {
            @Suppress("UNCHECKED_CAST")
            (function as Function1<Any?, *>).invoke(value)
        }

        override fun getFunctionDelegate(): kotlin.Function<*> {
            return this.function
        }

        /**
         * Two adapters are equal when they wrap an equal function, and hashCode uses the same
         * delegate, so equal adapters also hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (other is androidx.lifecycle.Observer<*>) {
                if (other is kotlin.jvm.internal.FunctionAdapter) {
                    val functionToComp = this.getFunctionDelegate()
                    val otherFunctionToComp = other.getFunctionDelegate()
                    return functionToComp == otherFunctionToComp
                }
            }
            return false
        }

        override fun hashCode(): Int {
            return this.getFunctionDelegate().hashCode()
        }

    }
}
