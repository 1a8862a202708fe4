/*
 * Drives the layer panel of ImageEditActivity, a layout inflated for the function fragment
 * container together with a full-size transparent overlay. setupLayerAnimation fades the panel in
 * and out, and removeViews takes both views away. A tap on a row selects that layer. A drag that
 * ends at a new position rebuilds the editor's per-type item lists, notifies layer listeners and
 * posts a refresh event. refresh closes the panel when no layers remain, and animateMergeLayer
 * opens the merge preview.
 */
package app.dialog4

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.DisplayUtils
import app.editor2.EditorManager
import app.image.EventBus
import app.image.FeedbackHelper
import app.listener.ItemDragListener
import app.model2.ShapeItem
import app.model2.SpacerItem
import app.model2.StickerItem
import app.sticker.item.MaskStickerItem
import app.ui.edit.DelayedActionRunnable
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.MergeDialogController
import app.editor.adapter.LayerEditAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import graphics.item.BaseItem
import com.alnolix.midaza.widget.recycleview.adapter.LayerFooterAdapter
import midaza.bodyeditor.faceapp.R

class LayerManager(val activity: ImageEditActivity) {
    val controlLayer: View =
        activity.editOperationMenu.findViewById(R.id.container_control_layer)
    val fragmentContainer: ViewGroup =
        activity.findViewById(R.id.function_fragment_container)
    /**
     * Inflated with attachToRoot false, so it isn't in the container until added; removeViews
     * takes it out again.
     */
    val layerView: View =
        activity.layoutInflater.inflate(R.layout.layout_layer_manager, fragmentContainer, false)
    val overlayView = View(activity).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(Color.parseColor("#00000000"))
        // Being clickable, the overlay takes touches that would otherwise reach the views under
        // the panel.
        isClickable = true
        setOnClickListener(DismissClickListener(this@LayerManager))
    }

    val screenWidth = DisplayUtils.getScreenWidth(activity)
    /**
     * 10 dp in pixels as a float; at density 3.0 this is 30 px.
     */
    val dragPaddingPx =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10.0f,
            activity.resources.displayMetrics
        )
    val layerStore = EditorManager.getInstance(activity)
    var mergeController: MergeDialogController? = null
    val concatAdapter = ConcatAdapter()
    val layerAdapter = LayerEditAdapter()
    val footerAdapter = LayerFooterAdapter()

    val dragCallback = object : ItemDragListener {
        // Position where the current drag began; compared with the drop position to decide whether
        // anything moved.
        var draggedPosition = -1

        override fun onItemDragStart(holder: RecyclerView.ViewHolder, position: Int) {
            Logger2.d("LayerEditProxy", "onItemDragStart", "position = $position")
            draggedPosition = position
            val viewHolder = holder as LayerEditAdapter.LayerHolder
            FeedbackHelper.performFeedback(AppApplication.appContext)
            // Raising translationZ lifts the row above its neighbours and casts a shadow shaped by
            // DragOutlineProvider.
            viewHolder.itemView.translationZ = 8f
            viewHolder.itemView.outlineProvider = DragOutlineProvider()
        }

        override fun onItemMove(
            sourceHolder: RecyclerView.ViewHolder,
            targetHolder: RecyclerView.ViewHolder,
        ) {}

        override fun onItemDragEnd(holder: RecyclerView.ViewHolder, position: Int) {
            Logger2.d("LayerEditProxy", "onItemDragEnd", "position = $position")
            val viewHolder = holder as LayerEditAdapter.LayerHolder
            viewHolder.itemView.translationZ = 0f

            // A drop at the start position, such as 2 to 2, skips the rebuild, the listeners and
            // the event; 2 to 0 runs them.
            if (draggedPosition != position) {
                // Rebuild the per-type item lists after the order changed
                val layerStore1 = layerStore.layerManager
                layerStore1.layerItemList.clear()
                layerStore1.adjustItemList.clear()
                layerStore1.textItemList.clear()
                layerStore1.effectItemList.clear()
                // The first matching branch wins, items of any other type go into none of the four
                // lists, and each list follows allItems order.
                layerStore1.allItems.forEach { item ->
                    when (item) {
                        is MaskStickerItem -> layerStore1.layerItemList.add(item)
                        is ShapeItem -> layerStore1.adjustItemList.add(item)
                        is SpacerItem -> layerStore1.textItemList.add(item)
                        is StickerItem -> layerStore1.effectItemList.add(item)
                    }
                }

                layerAdapter.items.getOrNull(position)?.let { item ->
                    layerStore.layerManager.let {
                        // Listeners are told only when the manager is neither locked nor
                        // rendering; the refresh event is posted either way.
                        if (!it.locked && !it.rendering) {
                            for (listener in it.listeners.items) {
                                listener.onLayerReplaced(item as BaseItem)
                            }
                        }
                    }
                }
                EventBus.post(RefreshStateRunnable())
            }
        }
    }

    private class DragOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val width = view.width
            // The top edge starts 5 px above the view so the raised shadow also shows along the
            // top.
            outline.setRect(0, -5, width, view.height)
        }
    }

    /** A tap on a layer row selects that layer and redraws. */
    val anchor = BaseQuickAdapter.OnItemClickListener<Any> { _, _, position ->
        val item = layerAdapter.items.getOrNull(position) as? BaseItem ?: return@OnItemClickListener
        app.editor2.LayerManager.selectItem(layerStore.layerManager, item)
        layerStore.requestRender()
    }

    /**
     * Shows the merge preview of the locked layers (merge text; [beforeSave] gives the save text);
     * the chosen layers are merged into the photo by LayerPreviewCallback.
     */
    fun animateMergeLayer(beforeSave: Boolean) {
        // Created on first use and reused afterwards.
        val controller = mergeController ?: MergeDialogController(activity).also { mergeController = it }
        controller.showMergeDialog(LayerPreviewCallback(this, controller), if (beforeSave) 1 else 0)
    }

    /** Places the panel above the layer button and fades it in ([show]) or out and removes it. */
    fun setupLayerAnimation(show: Boolean) {
        DelayedActionRunnable(2, this).run()
        // The start alpha is set explicitly so each fade runs the full way from hidden to shown or
        // back.
        layerView.alpha = if (show) 0f else 1f
        // The views are removed only when the fade-out ends; removing them at once would cut the
        // fade short.
        layerView.animate().alpha(if (show) 1f else 0f).setDuration(200L)
            .withEndAction { if (!show) removeViews() }
            .start()
    }

    fun removeViews() {
        fragmentContainer.removeView(layerView)
        fragmentContainer.removeView(overlayView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        // Nothing left to manage: close the panel
        if (layerStore.layerManager.getLayerList().isEmpty()) {
            removeViews()
            return
        }
        layerAdapter.notifyDataSetChanged()
        // Posted rather than run at once, so it runs on a later main-thread pass after the adapter
        // change.
        layerView.post(DelayedActionRunnable(2, this))
    }
}
