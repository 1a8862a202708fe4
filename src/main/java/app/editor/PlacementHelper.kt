/*
 * Positions an item's container on the editing canvas, then renders or refreshes it through the
 * editor singleton. The static placement methods either copy the current container's pivot and
 * scale onto the item or compute an alignment transform. The refresh methods always compute an
 * alignment, and they call the editor while holding a lock on it, passing this instance's
 * observer. Each computed alignment is also written into ContainerMatrixState, and that matrix is
 * refreshed so the shared canvas state matches the item; the pivot-copy methods leave that state
 * alone. A completion callback restores StepLayer layers when a refresh succeeds.
 */
package app.editor

import app.callback.RenderCallback
import app.container.ContainerMatrixState
import app.data2.EditStep
import app.data2.ItemState
import app.data2.PointTransformStep
import app.data2.StepLayer
import app.belleria.BelleRiaTransaction
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.editor3.LayerStateUtil
import app.model2.Transform2D
import com.alnolix.midaza.AppApplication
import java.util.function.Consumer

class PlacementHelper {

    companion object {
        /**
         * Created lazily by getInstance and volatile, so a thread sees an instance that another
         * thread published; as a public var it can also be replaced or cleared directly.
         */
        @Volatile
        @JvmField
        var instance: PlacementHelper? = null

        /**
         * Double-checked locking: the unlocked read covers the common case, and the second check
         * inside the companion's lock stops two threads that both saw null from each creating a
         * PlacementHelper.
         */
        fun getInstance(): PlacementHelper {
            return instance ?: synchronized(this) {
                instance ?: PlacementHelper().also { instance = it }
            }
        }

        @JvmStatic
        fun placeLayer(itemState: ItemState?, renderCallback: RenderCallback?) {
            // Does nothing if the item or its container is null. The editor container's pivotX,
            // pivotY and scale go straight into setTransform in that order, so the item takes the
            // container's current values; ContainerMatrixState is not touched.
            val so = itemState?.containerItem ?: return
            val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
            val t1 = containerItem.pivotX
            val t2 = containerItem.pivotY
            val param = containerItem.scale
            so.setTransform(t1, t2, param)
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            editorManager.renderItem(AppApplication.mContext, so, renderCallback)
        }

        @JvmStatic
        fun placeLayerFull(itemState: ItemState, renderCallback: RenderCallback) {
            // Same steps as placeLayer, but the parameters are non-null, so there is no early
            // return.
            val so = itemState.containerItem
            val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
            val t1 = containerItem.pivotX
            val t2 = containerItem.pivotY
            val param = containerItem.scale
            so.setTransform(t1, t2, param)
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            editorManager.renderItem(AppApplication.mContext, so, renderCallback)
        }

        @JvmStatic
        fun placeLayerBetween(instance: PlacementHelper, lastStep: EditStep?, itemState: ItemState?, editStep: EditStep?, renderCallback: RenderCallback) {
            val so = itemState?.containerItem ?: return
            val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
            // Body alignment is used only when both steps are PointTransformStep; if lastStep is
            // one but editStep is null, for example, the target alignment is computed from the
            // container and item instead. A null point on either step throws here because of the
            // non-null assertions.
            val r3 = if (lastStep is PointTransformStep && editStep is PointTransformStep) {
                val t1 = lastStep.point
                val t2 = editStep.point
                GraphicsAlignmentCalculator.calculateBodyAlignmentTransform(containerItem, t1!!.width, t2!!.width, t2.height)
            } else {
                GraphicsAlignmentCalculator.calculateTargetAlignment(containerItem, so)
            }

            val t1 = r3.first.tx
            val t2 = r3.first.ty
            val param = r3.first.scale
            so.setTransform(t1, t2, param)
            // The shared container state gets the same tx, ty and scale as the item, and its
            // matrix refresh runs before rendering.
            ContainerMatrixState.setContainerProperty(r3.first.tx, r3.first.ty, r3.first.scale)
            ContainerMatrixState.refreshContainerMatrix()
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            editorManager.renderItem(AppApplication.mContext, so, renderCallback)
        }
    }

    /**
     * Passed to refreshItem by both refresh methods; null after prepare or start.
     */
    @JvmField
    var observer: BelleRiaTransaction? = null

    /** Before a direct placement: no transaction observes it (as BelleRiaTransaction clears it). */
    fun prepare() {
        observer = null
    }

    /**
     * Same as prepare.
     */
    fun start() = prepare()

    fun refreshLayer(itemState: ItemState?, openRecord: Boolean, refreshNotify: Boolean) {
        val so = itemState?.containerItem ?: return
        val r = GraphicsAlignmentCalculator.calculateTargetAlignment(EditorManager.getInstance(AppApplication.mContext).containerItem, so)
        so.setTransform(r.first.tx, r.first.ty, r.first.scale)
        ContainerMatrixState.setContainerProperty(r.first.tx, r.first.ty, r.first.scale)
        ContainerMatrixState.refreshContainerMatrix()
        val editorManager = EditorManager.getInstance(AppApplication.mContext)
        // refreshItem runs while holding the editor's monitor, so two refreshes made through this
        // class run one at a time; the transform above is applied before the lock is taken.
        synchronized(editorManager) {
            editorManager.refreshItem(AppApplication.mContext, so, observer, openRecord, refreshNotify, PlaceCallback(itemState))
        }
    }

    fun refreshLayerBetween(lastStep: EditStep?, itemState: ItemState?, editStep: EditStep?, openRecord: Boolean, refreshNotify: Boolean) {
        // Unlike placeLayerBetween there is no fallback: unless both steps are PointTransformStep
        // and the item is non-null, nothing is changed or refreshed.
        if (lastStep !is PointTransformStep || editStep !is PointTransformStep || itemState == null) return
        val so = itemState.containerItem
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        val t1 = lastStep.point
        val t2 = editStep.point
        val r = GraphicsAlignmentCalculator.calculateBodyAlignmentTransform(containerItem, t1!!.width, t2!!.width, t2.height)
        val t11 = r.first.tx
        val t22 = r.first.ty
        val param = r.first.scale
        so.setTransform(t11, t22, param)
        ContainerMatrixState.setContainerProperty(r.first.tx, r.first.ty, r.first.scale)
        ContainerMatrixState.refreshContainerMatrix()
        val editorManager = EditorManager.getInstance(AppApplication.mContext)
        synchronized(editorManager) {
            editorManager.refreshItem(AppApplication.mContext, so, observer, openRecord, refreshNotify, ReplaceCallback(itemState))
        }
    }

    /**
     * Completion callback for refreshLayer: on true, a StepLayer item has its config restored into
     * the editor's layer manager; false, or an item of another type, does nothing.
     */
    private class PlaceCallback(private val itemState: ItemState) : Consumer<Boolean> {
        override fun accept(aBoolean: Boolean) {
            if (aBoolean == true) {
                if (itemState is StepLayer) {
                    val layerManager: LayerManager = EditorManager.getInstance(AppApplication.mContext).layerItemManager
                    LayerStateUtil.restoreLayers(layerManager, itemState.config)
                }
            }
        }
    }

    /**
     * Completion callback for refreshLayerBetween; it behaves the same as PlaceCallback.
     */
    private class ReplaceCallback(private val itemState: ItemState) : Consumer<Boolean> {
        override fun accept(aBoolean: Boolean) {
            if (aBoolean == true) {
                if (itemState is StepLayer) {
                    val layerManager: LayerManager = EditorManager.getInstance(AppApplication.mContext).layerItemManager
                    LayerStateUtil.restoreLayers(layerManager, itemState.config)
                }
            }
        }
    }
}
