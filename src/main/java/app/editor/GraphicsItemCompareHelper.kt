/*
 * Switches a scene between its normal display and a comparison display and returns its pan and
 * zoom afterwards. Each public setter returns at once when enabled already equals the requested
 * isFirst. Otherwise it flips enabled, hands the per-layer work to DeferredTaskQueue.runOrQueue
 * and requests a render. The realigning setters snapshot pivotX, pivotY and scale into
 * savedTransforms and apply a transform from GraphicsAlignmentCalculator, and on leaving they
 * restore and drop that snapshot. ContainerMatrixState is set and refreshed every time a transform
 * is written to the scene.
 */
package app.editor

import app.container.ContainerMatrixState
import app.editor.EventLogger
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.gl2.GlTextureInfo
import logging.Logger2
import app.model2.Scene
import app.model2.TextureLayer
import app.model2.Transform2D
import java.util.WeakHashMap

/**
 * The constructor is private, so the shared object is obtained through getInstance.
 */
class GraphicsItemCompareHelper private constructor() {

    /**
     * Holds pre-alignment snapshots keyed weakly by scene, so an entry can vanish once its scene
     * is otherwise unreachable; there is at most one snapshot per scene.
     */
    private val savedTransforms = WeakHashMap<Scene, FloatArray>()
    /**
     * A single flag shared by every setter, compared with isFirst so that repeating the same
     * request does nothing.
     */
    var enabled = false

    companion object {
        /**
         * Being volatile, together with the synchronized block in getInstance, lets the lazy
         * creation check the field without holding the lock once it is set.
         */
        @Volatile
        @JvmField var instance: GraphicsItemCompareHelper? = null

        // Shared utility methods
        private fun restoreItemState(
            helper: GraphicsItemCompareHelper,
            item: Scene,
            gridItem: TextureLayer
        ) {
            // remove makes the snapshot single-use, so a restore with no saved entry only logs and
            // leaves pivot and scale as they are.
            val saved = helper.savedTransforms.remove(item)
            if (saved != null && saved.size >= 3) {
                item.pivotX = saved[0]
                item.pivotY = saved[1]
                item.scale = saved[2]
                // 设置变换属性后刷新矩阵
                ContainerMatrixState.setContainerProperty(item.pivotX, item.pivotY, item.scale)
                ContainerMatrixState.refreshContainerMatrix()
            } else {
                Logger2.debug("GraphicsItemCompareHelper", "Failed to restore transform state for item: $item")
            }
            // The texture size is reset from the layer even when no snapshot was found.
            item.textureWidth = gridItem.textureWidth
            item.textureHeight = gridItem.textureHeight
        }

        private fun applyItemAlignment(item: Scene, result: Pair<Transform2D, Boolean>) {
            val transformProperty = result.first
            val isAligned = result.second
            // A result is written only when it is flagged true and its transform does not report
            // isIdentity(); otherwise the scene and the matrix state stay unchanged.
            if (isAligned && !transformProperty.isIdentity()) {
                item.pivotX = transformProperty.tx
                item.pivotY = transformProperty.ty
                item.scale = transformProperty.scale
                // 设置变换属性后刷新矩阵
                ContainerMatrixState.setContainerProperty(item.pivotX, item.pivotY, item.scale)
                ContainerMatrixState.refreshContainerMatrix()
            }
        }

        private fun saveAndAlignItem(
            helper: GraphicsItemCompareHelper,
            item: Scene,
            texture: GlTextureInfo
        ) {
            // The snapshot is taken only when none exists, so repeated alignments keep the
            // transform from before the first one.
            if (!helper.savedTransforms.containsKey(item)) {
                helper.savedTransforms[item] = floatArrayOf(
                    item.pivotX,
                    item.pivotY,
                    item.scale
                )
            }
            val result = GraphicsAlignmentCalculator.calculateRatioTransform(
                item, texture.width.toFloat(), texture.height.toFloat()
            )
            applyItemAlignment(item, result)
            item.textureWidth = texture.width
            item.textureHeight = texture.height
        }

        /**
         * The fast path reads the field without locking, and the second read inside synchronized
         * stops two threads from creating separate instances.
         */
        fun getInstance(): GraphicsItemCompareHelper {
            var result = instance
            if (result != null) return result
            synchronized(this) {
                result = instance
                if (result == null) {
                    result = GraphicsItemCompareHelper()
                    instance = result
                }
                return result!!
            }
        }
    }

    fun setBodyAlignment(
        item: Scene,
        width: Float,
        height: Float,
        isFirst: Boolean,
        firstImageTexture: GlTextureInfo?,
        firstImageWidth: Float,
        firstImageHeight: Float,
        maskTexture: GlTextureInfo?
    ) {
        // Both textures are required. enabled flips before the work is handed over, so a repeated
        // call is dropped whether or not that work has run yet.
        if (firstImageTexture == null || maskTexture == null || enabled == isFirst) return
        enabled = isFirst
        DeferredTaskQueue.getInstance().runOrQueue {
            for (layer in item.layers) {
                layer.dirty2 = isFirst
                layer.needsReload = false
                if (isFirst) {
                    layer.mOriginalTextureInfo = firstImageTexture
                    if (!savedTransforms.containsKey(item)) {
                        savedTransforms[item] = floatArrayOf(item.pivotX, item.pivotY, item.scale)
                    }
                    // width is passed as the pre-reshape width and firstImageWidth and
                    // firstImageHeight as the new size, which feed the density ratio in the
                    // calculator.
                    val result = GraphicsAlignmentCalculator.calculateBodyAlignmentTransform(
                        item, width, firstImageWidth, firstImageHeight
                    )
                    applyItemAlignment(item, result)
                    item.textureWidth = firstImageTexture.width
                    item.textureHeight = firstImageTexture.height
                } else {
                    layer.mOriginalTextureInfo = maskTexture
                    restoreItemState(this, item, layer)
                }
            }
        }
        // The render request follows the handoff to the queue whether or not the queued work has
        // already run.
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    /**
     * Only toggles needsReload on each layer, with no snapshot and no transform change.
     */
    fun setGridVisibility(item: Scene, isFirst: Boolean) {
        if (enabled == isFirst) return
        enabled = isFirst
        DeferredTaskQueue.getInstance().runOrQueue {
            for (layer in item.layers) {
                layer.needsReload = isFirst
            }
        }
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    fun setGridRestore(item: Scene?, isFirst: Boolean) {
        if (item == null || enabled == isFirst) return
        enabled = isFirst
        DeferredTaskQueue.getInstance().runOrQueue {
            for (layer in item.layers) {
                layer.dirty2 = isFirst
                layer.needsReload = false
                if (isFirst) {
                    val originTexture = layer.mOriginalTextureInfo
                    // Realigns to the texture already stored in the layer, whose size then becomes
                    // the scene's texture size.
                    saveAndAlignItem(this, item, originTexture)
                } else {
                    restoreItemState(this, item, layer)
                }
            }
        }
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    fun setGridAlignment(
        item: Scene?,
        isFirst: Boolean,
        firstImageTexture: GlTextureInfo?,
        maskTexture: GlTextureInfo?
    ) {
        if (firstImageTexture == null || maskTexture == null || item == null || enabled == isFirst) return
        enabled = isFirst
        DeferredTaskQueue.getInstance().runOrQueue {
            for (layer in item.layers) {
                layer.dirty2 = isFirst
                layer.needsReload = false
                if (isFirst) {
                    layer.mOriginalTextureInfo = firstImageTexture
                    saveAndAlignItem(this, item, firstImageTexture)
                } else {
                    layer.mOriginalTextureInfo = maskTexture
                    restoreItemState(this, item, layer)
                }
            }
        }
        EventLogger.requestRender(true, EventBus.getInstance())
    }

    /**
     * Compares two history steps: while isFirst the scene shows the earlier step's image, after it
     * the last step's image again.
     */
    fun compare(item: Scene?, isFirst: Boolean, before: app.data2.ItemState?, last: app.data2.ItemState?) =
        setGridAlignment(
            item, isFirst,
            before?.containerItem?.getFirstLayer()?.getMCurrentTextureInfo(),
            last?.containerItem?.getFirstLayer()?.getMCurrentTextureInfo()
        )
}
