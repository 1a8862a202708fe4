/*
 * Shows the cutout background choices in one horizontal list backed by a ConcatAdapter. It uses a
 * pattern adapter and a gallery adapter whose item 0 shows the current image and an overlay.
 * Pattern taps go through handleItemSelected, which applies the item through the background view
 * model shared with the parent. Gallery picks arrive as a BackgroundEvent and load their bitmap on
 * the adapter's IO scope. Other EventBus events refresh the patterns for purchases and record the
 * level. onDestroyView recycles the saved background bitmap.
 */
package app.ui.edit

import app.editor.adapter.CutoutBackgroundAdapter
import app.editor.adapter.CutoutGalleryAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCutoutPatternListLayoutBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.loader.CutoutBackgroundCache
import app.editor2.EditorManager
import app.resource.RemoteResourceItem
import app.events.model.BackgroundEvent
import event.LevelEvent
import app.events.model.ParamChangedEvent
import kotlinx.coroutines.launch
import app.billing.PatternItemClickListener
import app.makeup.state.RequestUnLockInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.graphics.overlay.BitmapUtils
import app.edit.viewmodel.CutoutBackgroundViewModel
import kotlin.LazyThreadSafetyMode.NONE

class CutoutPatternFragment : BaseEditFragment<FragmentCutoutPatternListLayoutBinding>() {

    /**
     * The parent fragment is resolved lazily without locking, so this is read only on the main
     * thread. It scopes the view model below.
     */
    private val owner by lazy(NONE, ParentFragmentProvider9(this))
    /**
     * Keyed to owner so this list and its parent share one instance. The owner's factory is used
     * when it has one, otherwise this fragment's.
     */
    private val backgroundViewModel by viewModels<CutoutBackgroundViewModel>(ownerProducer = { owner }, factoryProducer = {
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: defaultViewModelProviderFactory
    })

    fun getViewModel() = backgroundViewModel

    /**
     * Holds the current level from the latest LevelEvent.
     */
    var selectedId = 0

    val patternAdapter = CutoutBackgroundAdapter()

    val itemAdapter = CutoutGalleryAdapter()

    val concatAdapter = ConcatAdapter()

    override fun createBinding(inflater: LayoutInflater) = FragmentCutoutPatternListLayoutBinding.inflate(inflater)

    override fun disableReady() {
        isViewPrepared = false
    }

    override fun enableReady() {
        isViewPrepared = true
        val event = getViewModel().getCutoutProperty()
        // Background type 3 clears both selections: no pattern is marked (-1) and the gallery
        // overlay at item 0 is hidden.
        if (event.background.type == 3) {
            patternAdapter.updateSelectedPosition(-1)
            itemAdapter.showOverlay = false
            itemAdapter.notifyItemChanged(0)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Wiring runs on every view creation, including restore; only the panel reset is kept to a
        // fresh start. The collector is tied to the view, so it stops when the view is destroyed.
        run {
            viewLifecycleOwner.lifecycleScope.launch {
                ImageSourceLoadStateMachine.imageSource.collect {
                    itemAdapter.bitmap = it
                }
            }
            patternAdapter.materialChecker = FaceMeshUtil()
            patternAdapter.animationEnable = false
            patternAdapter.isAnimationFirstOnly = false
            patternAdapter.setOnItemClickListener(DebouncedClickListener(500L, CutoutPatternItemClickListener(patternAdapter, this)))
            itemAdapter.animationEnable = false
            itemAdapter.isAnimationFirstOnly = false
            itemAdapter.setOnItemClickListener(DebouncedClickListener(500L, PatternItemClickListener(this)))
            binding.list.layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            binding.list.itemAnimator = null
            binding.list.adapter = concatAdapter
            // Reading the lazy view model here creates it before the cache load below calls back.
            getViewModel()
            CutoutBackgroundCache.holder.getInstance().load(ListConsumer2(this))
            if (savedInstanceState == null) getImageEditingViewModel().resetPanel()
        }
    }

    /**
     * Proceeds only while the fragment is visible, neither the item nor the view model is loading,
     * and the item is at the adapter's lastSelected index. An item not in the list gives -1, which
     * matches only when lastSelected is -1.
     */
    fun handleItemSelected(item: RemoteResourceItem) {
        if (item.mIsLoading) {
            return
        }
        val vm = getViewModel()
        if (vm.loading) {
            return
        }
        if (isVisible) {
            val pattern = patternAdapter
            val position = pattern.items.indexOf(item)
            if (position == pattern.lastSelected) {
                // A free item (empty skuId) or an allowed feature hides the layer. Otherwise an
                // unlock request built from the item is posted.
                if (TextUtils.isEmpty(item.skuId) || SubscriptionManager.getInstance(context).isFeatureAllowed(item.activeType, item.skuId)) {
                    getImageEditingViewModel().hideLayerAnimated()
                } else {
                    getImageEditingViewModel().setMenuItem(
                        RequestUnLockInfo(item.activeType, item.skuId, item.skuId, item.skuId, 11,
                            "R_REWARDED_UNLOCK_BACKGROUND", vm.buildLockedItem(item))
                    )
                }
                // Compared before the update, so the scroll is posted only when the selection
                // actually moves.
                val different = pattern.selectedPosition != position
                pattern.updateSelectedPosition(position)
                itemAdapter.showOverlay = false
                itemAdapter.notifyItemChanged(0)
                if (different) {
                    binding.list.post(
                        CutoutPatternScrollRunnable(this, position, 0)
                    )
                }
                // The item is applied in both branches, after the selection and overlay are
                // updated.
                vm.applyItemAfterMask(item, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is cleared after recycling, so no later reader gets a recycled bitmap.
        val saveState = getViewModel().getCutoutProperty().background
        BitmapUtils.recycle(saveState.bitmap)
        saveState.bitmap = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: ParamChangedEvent) {
        // Every pattern item is rebound. For Pro users the layer is also hidden.
        patternAdapter.notifyDataSetChanged()
        if (SubscriptionManager.getInstance(context).isPro) {
            getImageEditingViewModel().hideLayerAnimated()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BackgroundEvent) {
        // Any exception thrown here is caught and dropped, so it never reaches EventBus.
        runCatching {
            if (!isAdded || isRemoving || isDetached) return@runCatching
            val scene = EditorManager.getInstance(AppApplication.mContext).containerItem
            if (scene.firstLayer == null) return@runCatching
            // The same path skips the reload. A null path against an empty imagePath still counts
            // as different, since TextUtils.equals(null, "") is false.
            if (TextUtils.equals(event.path, itemAdapter.imagePath)) return@runCatching
            EditorManager.getInstance(AppApplication.mContext).containerItem.firstLayer!!.background.background.bitmap = null
            val galleryAdapter = itemAdapter
            val path = event.path
            val callback = BackgroundBitmapCallback(this, event)
            // A null or empty path skips the load but still clears the background and shows the
            // overlay.
            if (!TextUtils.isEmpty(path)) {
                galleryAdapter.ioScope.launch {
                    galleryAdapter.loadPatternBitmap(path, callback)
                }
            }
            // Stored before the async load finishes, so a repeated event for this path returns
            // early above.
            galleryAdapter.imagePath = path ?: ""
            galleryAdapter.showOverlay = true
            galleryAdapter.notifyItemChanged(0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LevelEvent) {
        selectedId = event.currentLevel
    }
}
