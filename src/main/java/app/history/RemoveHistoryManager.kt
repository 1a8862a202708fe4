/*
 * Drives undo and redo for the removal editor over three step histories, with currentStack
 * selecting the active one, and coordinates background image work with the GL textures on screen.
 * start and stop take a step from currentStack and send it through applyGraphicsStep, which stamps
 * it with the view's current size and scale and restores a clone through the editor. Background
 * tasks load images and queue their bitmaps on DeferredTaskQueue, each carrying a number taken
 * from one of the atomic counters. Bumping a counter, as cancelPending, postInitialize,
 * postRefresh and the stack switches do, leaves older numbers unequal to it, and ApplyResultTask
 * discards its bitmap on such a mismatch.
 */
package app.history

import android.graphics.Bitmap

import app.actions.ActionHandler

import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

import db.GraphicsStepHistory

import app.callback.RenderCallback

import app.editor2.EditorManager

import app.ui.edit.AIRemoveFragment

import app.gl2.GlTextureInfo

import app.executor.DeferredTaskQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.image.ImageUtils

import logging.Logger

import app.model2.TextureLayer
import app.model2.ItemImageLoader

import app.data2.ItemState

import java.util.concurrent.atomic.AtomicInteger

class RemoveHistoryManager : ActionHandler {

    var renderCallback: RenderCallback? = null

    val normalStack = GraphicsStepHistory()
    val manualStack = GraphicsStepHistory()
    val autoStack = GraphicsStepHistory()
    /**
     * Starts on normalStack; in this class only initEditGraphicStep and the two switch methods
     * reassign it.
     */
    var currentStack = normalStack
    /**
     * Set while a step is being applied, so start and stop ignore requests until cancelPending
     * clears it.
     */
    var busy = false

    /**
     * Bumped by each applyGraphicsStep call and by cancelPending, so any later bump makes an
     * earlier request's number stale.
     */
    val sequenceCounter = AtomicInteger(0)
    val autoCounter = AtomicInteger(0)
    /**
     * Numbers the image loads started by initEditGraphicStep; postRefresh also bumps it, outdating
     * those loads.
     */
    val initCounter = AtomicInteger(0)
    /**
     * ApplyResultTask compares its own number with this value; postInitialize bumps it, so results
     * queued before are recycled instead of shown.
     */
    val taskCounter = AtomicInteger(0)
    var mainBitmap: GlTextureInfo? = null
    var maskBitmap: GlTextureInfo? = null
    var resultBitmap: GlTextureInfo? = null
    /**
     * Replaced by ApplyResultTask, which loads the new texture first and releases the old one
     * afterwards.
     */
    var previewBitmap: GlTextureInfo? = null

    override fun start() {
        if (!busy) {
            val graphicsStep = currentStack.getStepBack()
            if (graphicsStep != null) {
                busy = true
                applyGraphicsStep(
                    graphicsStep,
                    renderCallback,
                    backward = false,
                    fromUser = true
                )
            }
        }
    }

    override fun isActive(): Boolean {
        return currentStack.hasUndo()
    }

    override fun stop() {
        if (!busy) {
            // Here getStepForRedo always receives false, whereas the other managers compute the
            // flag from neighbouring steps.
            val graphicsStep = currentStack.getStepForRedo(false)
            if (graphicsStep != null) {
                busy = true
                applyGraphicsStep(
                    graphicsStep,
                    renderCallback,
                    backward = true,
                    fromUser = false
                )
            }
        }
    }

    override fun isDone(): Boolean {
        return currentStack.hasRedo()
    }

    fun applyGraphicsStep(
        graphicsStep: ItemState,
        renderCallback: RenderCallback?,
        backward: Boolean,
        fromUser: Boolean
    ) {
        val edit = graphicsStep.containerItem
        val seq = sequenceCounter.incrementAndGet()
        val viewport = EditorManager.getInstance(AppApplication.mContext).scene
        // Writes the view size and scale into the stored step's own item before cloning, so the
        // history entry keeps these values as well.
        edit.viewWidth = viewport.viewWidth
        edit.viewHeight = viewport.viewHeight
        edit.scale = viewport.scale
        busy = true
        CheckUtils.requireEditorManager(
            AppApplication.mContext,
            "mContext",
            AppApplication.mContext,
            "getInstance(...)"
        ).run {
            val context = AppApplication.mContext
            // Carries seq and this manager; because cancelPending and later calls bump
            // sequenceCounter, seq distinguishes this request from any started after it.
            val resultCallback = GenerationMatchSupplier(seq, this@RemoveHistoryManager)
            // Locks on the receiver of run, so restores through the same editor object take turns;
            // onFinished is signalled before the restore begins.
            synchronized(this) {
                renderCallback?.onFinished()

                try {
                    // Restores a clone, so whatever the restore changes does not touch the item
                    // held in the history.
                    restoreItem(
                        context,
                        EditorManager.cloneItem(edit),
                        renderCallback,
                        backward,
                        fromUser,
                        resultCallback
                    )
                } catch (exception: CloneNotSupportedException) {
                    // When cloning fails nothing is restored, and the callback gets onStateChanged
                    // with false instead.
                    Logger.logError("GLGraphicsManager", "clone remove restore item failed", exception)
                    renderCallback?.onStateChanged(false, fromUser)
                }
            }
        }
    }

    class EditGraphicStepTask(
        val graphicsStep: TextureLayer,
        private val seq: Int,
        private val manager: RemoveHistoryManager
    ) {
        fun execute() {
            val b = ItemImageLoader.loadItemImage(
                graphicsStep.width,
                graphicsStep.height,
                graphicsStep.context,
                graphicsStep.assetPath,
                true
            ).bitmap
            // The load runs on the caller's thread; only the hand-off of the bitmap and its number
            // goes through DeferredTaskQueue.
            DeferredTaskQueue.getInstance().runOrQueue { ApplyFirstBitmapTask(seq, manager, b).invoke() }
        }
    }

    fun getCurrentGraphicsStep(): ItemState? {
        return currentStack.getStep(0)
    }

    fun initEditGraphicStep() {
        cancelPending()
        val current = currentStack.getStep(0) ?: return

        // Builds a new step with the same id and count, holding the item's copy() instead of the
        // original item.
        val newStep: ItemState = ItemState(
            current.itemId,
            current.count,
            current.containerItem.copy()
        )
        val first = newStep.containerItem.getFirstLayer()
        first?.let {
            // Takes a fresh number from initCounter, so a later postRefresh or initEditGraphicStep
            // makes this load's number stale.
            val seq = initCounter.incrementAndGet()
            // Loads the layer image off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                EditGraphicStepTask(first, seq, this@RemoveHistoryManager).execute()
            }
        }
        currentStack = manualStack
        // Called again after the stack switch, bumping sequenceCounter once more and clearing
        // busy.
        cancelPending()
        manualStack.run {
            // The manual stack restarts holding only the copied step, so earlier manual history is
            // discarded.
            clear()
            push(newStep)
        }
    }

    fun cancelPending() {
        sequenceCounter.incrementAndGet()
        busy = false
    }

    fun postInitialize() {
        val seq = taskCounter.incrementAndGet()
        // The queued task receives this number and the manager; the same bump outdates every
        // ApplyResultTask created with an earlier taskCounter value.
        DeferredTaskQueue.getInstance().runOrQueue { ClearFirstTaskIfCurrent(seq, this).invoke() }
    }

    fun postRefresh() {
        val seq = initCounter.incrementAndGet()
        DeferredTaskQueue.getInstance().runOrQueue { ClearThirdTaskIfCurrent(seq, this).invoke() }
    }

    /**
     * Cancels in-flight applies and outdates queued results before dropping the auto history; the
     * manual history is kept.
     */
    fun switchToManualStack() {
        cancelPending()
        postInitialize()
        autoStack.clear()
        currentStack = manualStack
    }

    /**
     * Like switchToManualStack, but also outdates the initCounter loads and clears the manual
     * history, leaving only normalStack's entries.
     */
    fun switchToNormalStack() {
        cancelPending()
        postInitialize()
        postRefresh()
        autoStack.clear()
        manualStack.clear()
        currentStack = normalStack
    }

    class AutoResultEditGraphicStepTask(
        val graphicsStep: TextureLayer?,
        private val autoFunction: (TextureLayer) -> Bitmap?,
        private val originalStep: TextureLayer,
        private val seq: Int,
        private val manager: RemoveHistoryManager
    ) {
        fun execute() {
            // Keeps the layer's previous mask so it can be recycled once the automatic run is
            // over.
            val bitmapMask = graphicsStep?.chromaKey?.maskBitmap
            var maskBitmap: Bitmap? = null
            try {
                // Runs only when graphicsStep is non-null; any Throwable is printed and leaves
                // maskBitmap null, which triggers the fallback below.
                maskBitmap = graphicsStep?.let { autoFunction(it) }
            } catch (autoThrowable: Throwable) {
                autoThrowable.printStackTrace()
            } finally {
                // Runs whether or not autoFunction threw: the layer loses its mask reference and
                // the old mask bitmap is recycled.
                graphicsStep?.chromaKey?.maskBitmap = null
                ImageUtils.recycleBitmap(bitmapMask)
            }
            // Falls back to the original image when the automatic result is unusable.
            if (!ImageUtils.isValid(maskBitmap)) {
                ImageUtils.recycleBitmap(maskBitmap)
                maskBitmap = ItemImageLoader.loadItemImage(
                    originalStep.width,
                    originalStep.height,
                    originalStep.context,
                    originalStep.assetPath,
                    true
                ).bitmap
            }
            // If the original image is also unusable, nothing is queued and the preview keeps its
            // current texture.
            if (!ImageUtils.isValid(maskBitmap)) {
                ImageUtils.recycleBitmap(maskBitmap)
                return
            }
            // ApplyResultTask shows the bitmap only when seq still equals taskCounter and
            // autoStack is current; otherwise it recycles it.
            if (maskBitmap != null) {
                DeferredTaskQueue.getInstance().runOrQueue(
                    ApplyResultTask(
                        seq,
                        manager,
                        maskBitmap
                    )
                )
            }
        }
    }

    class OriginalMainTextureTask(
        private val graphicsStep: TextureLayer,
        private val sequence: Int,
        private val manager: RemoveHistoryManager
    ) {

        fun execute() {
            val b = ItemImageLoader.loadItemImage(
                graphicsStep.width,
                graphicsStep.height,
                graphicsStep.context,
                graphicsStep.assetPath,
                true
            ).bitmap
            // Hands the loaded bitmap and its number to ApplySecondBitmapTask through
            // DeferredTaskQueue.
            DeferredTaskQueue.getInstance().runOrQueue { ApplySecondBitmapTask(sequence, manager, b).invoke() }
        }
    }

    class InstanceHolder {
        fun getInstance(): RemoveHistoryManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: RemoveHistoryManager().also { INSTANCE = it }
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: RemoveHistoryManager? = null
        val INSTANCE_HOLDER: InstanceHolder = InstanceHolder()

        /**
         * Static entry point for Java callers; delegates to INSTANCE_HOLDER.
         */
        @JvmStatic
        fun getInstance(): RemoveHistoryManager = INSTANCE_HOLDER.getInstance()
    }
}
