/*
 * Lists the editor's layers, one BaseItem per row, with a thumbnail, a visibility button, a lock
 * button and a move handle. onBindViewHolder hands each row to bindLayerContent, which picks the
 * thumbnail source and unlock badge by the item's subtype. It then wires new click and touch
 * listeners that capture the current item and holder. Reordering goes through dragHelper, whose
 * data callback is this adapter, so a completed move becomes a move() on the list. isClickAllowed
 * throttles calls through a timestamp kept in TimingState.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import app.billing2.SubscriptionManager
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import app.model2.ShapeItem
import app.model2.SpacerItem
import app.model2.StickerItem
import app.sticker.item.MaskStickerItem
import app.ui.view.hide
import app.ui.view.show
import app.edit2.CloudFileRegistry
import app.edit2.ResourceRegistry
import app.image.DisplayUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemLayerEditLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import graphics.item.BaseItem
import layers.LayerPanel
import lookup.property.LookupProperty
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.dragswipe.QuickDragAndSwipe
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback

/**
 * 图层列表
 */
class LayerAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>(), DragAndSwipeDataCallback {
    /**
     * Pixel value of 6dp, used for the thumbnail's rounded corners and for the shape row's
     * outline.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.appContext, 6f)

    /**
     * Long-press drag and swipe are both off and the swipe flags are zero, so this helper never
     * starts a drag or a swipe on its own; any move it does perform reaches the list through
     * dataMove.
     */
    val dragHelper: QuickDragAndSwipe = QuickDragAndSwipe().apply {
        setDragMoveFlags(0x00000003)
        setSwipeMoveFlags(0x00000000)
        setDataCallback(this@LayerAdapter)
        setLongPressDragEnabled(false)
        setItemViewSwipeEnabled(false)
    }

    // Drag callbacks: a dragged row moves in the list, a swiped row is removed.
    override fun dataMove(fromPosition: Int, toPosition: Int) = move(fromPosition, toPosition)

    override fun dataRemoveAt(position: Int) = removeAt(position)

    var selectedLayer: LayerPanel.Entry? = null

    class LayerViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        lateinit var binding: ItemLayerEditLayoutBinding
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemLayerEditLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
            .let { binding -> LayerViewHolder(binding.root).also { it.binding = binding } }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, o: Any?) {
        holder as LayerViewHolder
        val item = o as BaseItem? ?: return
        holder.binding.run {
            bindLayerContent(item, holder)
            // The eye icon follows item.isSelected: a closed eye when it is true, an open eye
            // otherwise.
            if (item.isSelected) {
                imageVisible.setImageResource(R.drawable.icon_layers_eyeclose)
            } else {
                imageVisible.setImageResource(R.drawable.icon_layers_eye)
            }
            updateLockIcon(item, holder)
            // Listeners are created anew on every bind, so each one holds this bind's item and
            // holder and not those of an earlier use of the recycled view.
            imageMove.setOnTouchListener(TouchDownListener(this@LayerAdapter, holder))
            imageVisible.setOnClickListener(LayerVisibilityClickListener(this@LayerAdapter, item, item, holder))
            imageLock.setOnClickListener(LayerLockClickListener(this@LayerAdapter, item, item, holder))
            thumbnailLayout.setOnClickListener(ItemClickListener(this@LayerAdapter, item, holder))
        }
    }

    fun updateLockIcon(
        item: BaseItem,
        holder: LayerViewHolder,
    ) {
        val binding = holder.binding
        // Only MaskStickerItem rows get a full-opacity lock button; every other type is dimmed to
        // half.
        if (item !is MaskStickerItem) {
            binding.imageLock.alpha = 0.5f
        } else {
            binding.imageLock.alpha = 1f
        }
        // The unlocked icon needs an item that is both a MaskStickerItem and not locked; an
        // unlocked StickerItem, for example, still shows the lock icon.
        if (!item.isLocked && item is MaskStickerItem) {
            binding.imageLock.setImageResource(R.drawable.icon_layers_unlock)
        } else {
            binding.imageLock.setImageResource(R.drawable.icon_layers_lock)
        }
    }

    /**
     * Lets a call through at most once per 300 ms, and only while the editor is not busy.
     */
    fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // abs lets the check pass again if the clock moves backwards. The timestamp is updated
        // before the busy check, so a call refused because the editor is busy still restarts the
        // window. With startTime 1000, a call at 1200 fails, and a call at 1350 passes if the
        // history is not busy.
        if (abs(currentTime - TimingState.startTime) >= 300L) {
            // The timestamp lives in TimingState rather than in the adapter, so every LayerAdapter
            // instance shares one window.
            TimingState.startTime = currentTime
            val editor = EditorManager.getInstance(AppApplication.appContext)
            if (!editor.editHistory.isBusy) {
                return true
            }
        }
        return false
    }

    fun bindLayerContent(item: BaseItem, holder: LayerViewHolder) {
        val binding = holder.binding
        // ShapeItem rows fade in the adjust layout and fade out the thumbnail; all other types do
        // the opposite.
        with(binding.adjustLayout) {
            val isVisible = item is ShapeItem
            com.alnolix.midaza.utils.normal.ViewVisibilityUtils.fadeView(this, isVisible)
            com.alnolix.midaza.utils.normal.ViewVisibilityUtils.fadeView(binding.imageThumbnail, !isVisible)
        }
        // when takes the first matching branch, so MaskStickerItem is tested before StickerItem;
        // an item of any other type gets no thumbnail or badge update here.
        when (item) {
            is MaskStickerItem -> {
                // Either half of the pair may be null. A null bean means no thumbnail is loaded,
                // and a null info leaves the unlock badge as it was.
                val (info, bean) = LayerItemUtil.findStickerByPath(item.path)
                loadThumbnail(bean?.thumbnail, holder)
                info?.let { updateUnlockOverlay(item, it.packageId, it.unlockType, holder) }
            }
            is StickerItem -> {
                // A sticker whose resourceFeature is not registered gets neither a thumbnail nor a
                // badge.
                ResourceRegistry.getInstance().findByResource(item.resourceFeature)?.let {
                    loadThumbnail(it.thumbnail.value, holder)
                    updateUnlockOverlay(item, it.resourceName, it.unlockType, holder)
                }
            }
            is SpacerItem -> {
                // Only a SpacerItem whose effect is a LookupProperty is looked up, using its
                // mFeature name in the cloud file registry.
                val lookup = item.effect as? LookupProperty
                if (lookup != null) {
                    CloudFileRegistry.getInstance().findFileByName(lookup.mFeature)?.let { cloud ->
                        loadThumbnail(cloud.thumbnail.value, holder)
                        updateUnlockOverlay(item, cloud.resourceName, cloud.unlockType, holder)
                    }
                }
            }
            is ShapeItem -> {
                // Shapes have no unlock badge, and their adjust layout is clipped to a rounded
                // rectangle the size of the view.
                binding.unlockLayout.hide()
                binding.adjustLayout.apply {
                    clipToOutline = true
                    outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
                        }
                    }
                }
            }
        }
    }

    fun loadThumbnail(thumbnail: String?, holder: LayerViewHolder) {
        // A null thumbnail skips the load, so the view keeps whatever image it last showed.
        thumbnail?.let {
            val context = this@LayerAdapter.context
            // CenterCrop runs before the rounded corners, so the corners are cut on the cropped
            // image; ALL caches both the source and the transformed result on disk.
            com.bumptech.glide.Glide.with(context)
                .load(it)
                .placeholder(ColorDrawable(Color.parseColor("#22000000")))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CenterCrop(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius.toFloat()))
                .into(holder.binding.imageThumbnail)
        }
    }

    fun updateUnlockOverlay(item: BaseItem, toolName: String, type: Int, holder: LayerViewHolder) {
        val binding = holder.binding
        val app = AppApplication.appContext
        // The badge is hidden when the subscription allows this tool or when the item is selected.
        val isSubscribed = SubscriptionManager.getInstance(app).canAccessTool(type, toolName)
        when (isSubscribed || item.isSelected) {
            true -> binding.unlockLayout.hide()
            else -> {
                // Otherwise type 1 shows the badge with the ad logo, type 2 shows it with the pro
                // logo, and any other type hides it.
                when (type) {
                    1 -> binding.unlockLayout.show().also {
                        binding.proLogo.hide()
                        binding.adLogo.show()
                    }
                    2 -> binding.unlockLayout.show().also {
                        binding.proLogo.show()
                        binding.adLogo.hide()
                    }
                    else -> binding.unlockLayout.hide()
                }
            }
        }
    }
}
