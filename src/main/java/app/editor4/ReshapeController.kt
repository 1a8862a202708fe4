/*
 * Turns touch gestures, slider changes and mask bitmaps into settings on the current texture
 * layer's reshape property, with nowPropertyKey choosing the behaviour. Most gestures become
 * action objects passed to undoCallback, which set points, radius and flags on the property. Key
 * 5003 also uses the current point-array step from the reshape history cache. touchPoint, angle,
 * beautyIntensity and scopeChanged carry state between setCropRect, onTouchUp, onIntensityChanged
 * and resetTouch. drawFrame forwards rendered bitmaps to historyListener.
 */
package app.editor4

import android.graphics.Bitmap
import android.graphics.PointF
import app.analytics2.ModulesEventHelper
import app.data2.EditStep
import app.data2.PointArrayStep
import app.edit.ReshapeProperty
import app.edit.viewmodel.ReshapeViewModel
import app.editor.EventLogger
import app.events.EventBus
import app.events.model.EditStateEvent
import app.history.ReshapeHistoryManager
import app.image.ImageUtils
import app.model2.TextureLayer
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.BrushMode
import helper.ActivityHelper
import kotlin.jvm.internal.Ref
import logging.Logger2

class ReshapeController : BaseEditController() {
    var historyListener: ReshapeViewModel? = null
    /**
     * -1 matches no branch, so setCropRect does nothing until this is 5001, 5002, 5003, 5004 or
     * 5007.
     */
    var nowPropertyKey = -1
    /**
     * Holds the previous addToHistory seen by onIntensityChanged, so a true following a true is
     * ignored.
     */
    var lastAddToHistory = false
    var isHoldState: Boolean = false
    val touchPoint: PointF = PointF()
    var angle = 0.0f
    var mode = 0
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative one. resetTouch restores it,
     * and a 5003 move sets 0.
     */
    var beautyIntensity = Float.MIN_VALUE
    var scopeChanged: Boolean = false
    /**
     * Set once a non-history frame has sent null to historyListener, so later non-history frames
     * stay silent until a history frame clears it.
     */
    var waitAdd: Boolean = false
    var locked = false
    /** Background protect: how strongly the person mask guards, and how far its edge reaches (0..1). */
    var protectStrength = 1f
    var protectRange = 0f

    fun applyProtectStrength(strength: Float) {
        protectStrength = strength
    }

    fun applyProtectRange(range: Float) {
        protectRange = range
    }

    override fun setCropRect(
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        angle: Float,
        addToHistory: Boolean
    ) {
        Logger2.log(4, "ReshapeController", "onTouchEvent  addToHistory " + addToHistory)
        // A FloatRef lets the per-mode scaled angle be shared by reference with the queued action,
        // which reads it when invoked.
        val angleRef = Ref.FloatRef()
        angleRef.element = angle
        // Only history-bound gestures restart the timing clock.
        if (addToHistory) TimingState.startTime =
            System.currentTimeMillis()
        val currentStepKey: Int = nowPropertyKey
        val listener = undoCallback
        val point: PointF = touchPoint
        when (currentStepKey) {
            5001 -> {
                // Modes other than 5003 reset touchPoint to (0,0), and only 5003 keeps a live
                // point.
                point.set(PointF())
                // A zero-length drag is ignored, with no action, state event or analytics entry.
                if (!(startX == endX && startY == endY)) {
                    listener.invoke(
                        SetModeOneAction(
                            this,
                            startX,
                            startY,
                            endX,
                            endY,
                            angleRef,
                            addToHistory
                        )
                    )
                    EventBus.getInstance().post(EditStateEvent(true))
                    ModulesEventHelper.addEvent("Reshape")
                }
            }

            5002 -> {
                // The angle is damped to 80% for this mode, so 10 becomes 8.
                angleRef.element = angle * 0.8f
                point.set(PointF())
                if (!(startX == endX && startY == endY)) {
                    listener.invoke(
                        SetModeTwoAction(
                            this,
                            startX,
                            startY,
                            endX,
                            endY,
                            angleRef,
                            addToHistory
                        )
                    )
                    EventBus.getInstance().post(EditStateEvent(true))
                    ModulesEventHelper.addEvent("Detail")
                }
            }

            5003 -> {
                // Records the end point and the raw angle for onTouchUp, and refreshes even when
                // no point-array step is current.
                point.set(endX, endY)
                this.angle = angle
                val step: EditStep? =
                    ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().stepCache.getNowOperationStep(0)
                // The action is queued only when the current step is a PointArrayStep, and any
                // other step, or null, skips it.
                if (step is PointArrayStep) {
                    listener.invoke(
                        ReshapeStepAction(
                            this,
                            startX,
                            startY,
                            endX,
                            endY,
                            angleRef,
                            step,
                            addToHistory
                        )
                    )
                }
                EventLogger.refresh(true, EventBus.getInstance())
                // Intensity goes back to 0 and scopeChanged is cleared after every 5003 move, so
                // the next onTouchUp uses 0 unless a slider change comes in between.
                this.beautyIntensity = 0.0f
                scopeChanged = false
            }

            5004 -> {
                point.set(PointF())
                if (!(startX == endX && startY == endY)) {
                    listener.invoke(
                        ReshapeRecoveryAction(
                            this,
                            startX,
                            startY,
                            endX,
                            endY,
                            angleRef,
                            addToHistory
                        )
                    )
                    EventBus.getInstance().post(EditStateEvent(true))
                    ModulesEventHelper.addEvent("Recovery")
                }
            }

            5007 -> {
                // The angle is doubled for this mode, so 10 becomes 20.
                angleRef.element = angle * 2.0f
                point.set(PointF())
                if (!(startX == endX && startY == endY)) {
                    listener.invoke(
                        SetModeSixAction(
                            this,
                            startX,
                            startY,
                            endX,
                            endY,
                            angleRef,
                            addToHistory
                        )
                    )
                    EventBus.getInstance().post(EditStateEvent(true))
                    ModulesEventHelper.addEvent("Lite")
                }
            }
        }
    }

    /**
     * Only key 5003 reacts. If scopeChanged is set, the current point-array step is replayed
     * through AnimationReset. Otherwise the property becomes type 3 at the release point, with the
     * stored angle as radius, beautyIntensity as bloat scale, no input matrix and no history.
     */
    fun onTouchUp(endX: Float, endY: Float, angle: Float) {
        if (nowPropertyKey == 5003) {
            Logger2.log(4, "ReshapeController", " onTouchUp  scopeChanged " + scopeChanged)
            touchPoint.set(endX, endY)
            this.angle = angle
            if (scopeChanged) {
                val step: EditStep? =
                    ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().stepCache.getNowOperationStep(0)
                if (step is PointArrayStep) {
                    undoCallback.invoke(AnimationReset(this, step))
                    EventLogger.refresh(true, EventBus.getInstance())
                    return
                }
                // With scopeChanged set but no PointArrayStep, the method ends without a refresh.
                return
            }
            val currentItem: TextureLayer? = getCurrentItem()
            if (currentItem != null) {
                val reshapeProperty: ReshapeProperty? = currentItem.border
                if (reshapeProperty != null) {
                    reshapeProperty.reshapeType = 3
                    reshapeProperty.setNowPoint(touchPoint.x, touchPoint.y)
                    reshapeProperty.radius = this.angle
                    reshapeProperty.setBloatScale(this.beautyIntensity)
                    reshapeProperty.useInput = (false)
                    reshapeProperty.setAddToHistory(false)
                }
            }
        }
    }

    fun onIntensityChanged(intensity: Float, addToHistory: Boolean, disableTouch: Boolean) {
        if (disableTouch) {
            Logger2.log(
                4, " ReshapeController ",
                " intensity " + intensity + " addToHistory " + addToHistory + " nowPropertyKey " +
                        nowPropertyKey
            )
            // A true following a true is skipped, and every other call goes through and updates
            // lastAddToHistory. Example: false, true, true, false runs the first, second and
            // fourth calls.
            if (!(lastAddToHistory && addToHistory)) {
                lastAddToHistory = addToHistory
                // Outside 5003, lastAddToHistory still updates but nothing else happens.
                if (nowPropertyKey == 5003) {
                    val listener = undoCallback
                    // A committing change enables touch drawing and queues ActivityHelper with 3.
                    // A non-committing one disables drawing and queues ReducePathAction. Both
                    // store the intensity first.
                    if (addToHistory) {
                        TimingState.startTime = System.currentTimeMillis()
                        GLTouchManager.getInstance().setDrawableEnabled(true)
                        beautyIntensity = intensity - 0.0f
                        listener.invoke(ActivityHelper(this, 3))
                        EventLogger.refresh(true, EventBus.getInstance())
                        return
                    }
                    GLTouchManager.getInstance().setDrawableEnabled(false)
                    beautyIntensity = intensity - 0.0f
                    listener.invoke(ReducePathAction(this))
                    EventLogger.refresh(true, EventBus.getInstance())
                }
            }
        }
    }

    fun resetTouch() {
        // Restores the defaults used before any 5003 gesture, with beautyIntensity going back to
        // Float.MIN_VALUE rather than 0.
        beautyIntensity = Float.MIN_VALUE
        angle = 0.0f
        // Both coordinates go back to the origin.
        touchPoint.set(0f, 0f)
        scopeChanged = false
    }

    /**
     * setMask fills the foreground slot and setPreviewMask the background slot in the same way. An
     * invalid mask is ignored, leaving the old bitmap and counter as they were.
     */
    fun setMask(mask: Bitmap?) {
        if (ImageUtils.isValid(mask)) {
            val currentItem: TextureLayer? = getCurrentItem()
            if (currentItem != null) {
                val b: ReshapeProperty? = currentItem.border
                if (b != null) {
                    b.foregroundBitmap = mask
                    val k: Long = b.foregroundCount
                    // The counter moves on every accepted mask, even when the same bitmap object
                    // is passed again, and wraps to 0 at Long.MAX_VALUE instead of overflowing.
                    if (k < Long.MAX_VALUE) {
                        b.foregroundCount = k + 1
                    } else {
                        b.foregroundCount = 0L
                    }
                }
            }
        }
    }

    fun setPreviewMask(mask: Bitmap?) {
        if (ImageUtils.isValid(mask)) {
            val currentItem: TextureLayer? = getCurrentItem()
            if (currentItem != null) {
                val b: ReshapeProperty? = currentItem.border
                if (b != null) {
                    b.backgroundBitmap = mask
                    val k: Long = b.backgroundCount
                    if (k < Long.MAX_VALUE) {
                        b.backgroundCount = k + 1
                    } else {
                        b.backgroundCount = 0L
                    }
                }
            }
        }
    }

    /**
     * Unlike setMask, the bitmap is stored and the counter bumped even when it is null or invalid,
     * and isEditing follows mode == 1.
     */
    override fun drawFrame(
        bitmap: Bitmap?,
        doodleMode: BrushMode,
        active: Boolean,
        addToHistory: Boolean
    ) {
        Logger2.log(4, "ReshapeController", "updateCanvasOption  active " + active + " addToHistory " + addToHistory)
        val currentItem: TextureLayer? = getCurrentItem()
        if (currentItem != null) {
            val border = currentItem.border
            if (border != null) {
                border.foregroundBitmap = bitmap
                val k: Long = border.foregroundCount
                if (k < Long.MAX_VALUE) {
                    border.foregroundCount = k + 1
                } else {
                    border.foregroundCount = 0L
                }
                border.isEditing = mode == 1
            }
        }
        EventLogger.refresh(true, EventBus.getInstance())
        // A history frame sends the bitmap and clears waitAdd, the first non-history frame after
        // it sends null once, and later ones send nothing. Example: false, false, true, false
        // sends null, nothing, the bitmap, then null.
        if (addToHistory) {
            waitAdd = false
            if (historyListener != null) {
                historyListener!!.accept(bitmap)
            }
        } else if (!waitAdd) {
            waitAdd = true
            if (historyListener != null) {
                historyListener!!.accept(null)
            }
        }
    }

    companion object {
        /**
         * For key 5003, loads the current PointArrayStep's points into the property as its input
         * matrix without history and refreshes with false. Other keys do nothing.
         */
        fun applyLastStep(controller: ReshapeController) {
            if (controller.nowPropertyKey == 5003) {
                val step: EditStep? =
                    ReshapeHistoryManager.INSTANCE_HOLDER.getInstance().stepCache.getNowOperationStep(0)
                if (step is PointArrayStep) {
                    val item: TextureLayer? = controller.getCurrentItem()
                    if (item != null) {
                        val b: ReshapeProperty? = item.border
                        if (b != null) {
                            b.setInputMatrix(step.points)
                            b.useInput = true
                            b.setAddToHistory(false)
                        }
                    }
                }
                EventLogger.refresh(false, EventBus.getInstance())
            }
        }
    }
}
