/*
 * Turns a captured doodle bitmap and its touch flags into two decisions: whether the stroke is
 * applied and whether the add view is visible. It then passes both to the current page's touch
 * handler and visibility callback. Both entry points use shared globals.
 * EditBottomState.currentPage may be null, and then nothing is drawn. CanvasTouchFlags has its
 * transform and focus switches cleared on multi-finger moves before a follow-up task is queued
 * with DeferredTaskQueue. The doodle variant suppresses strokes during multi-finger moves, while
 * the makeup variant keeps the values derived from the mode.
 */
@file:JvmName("DoodleOperationDispatcher")

package doodle2

import android.graphics.Bitmap
import app.background.ColorCacheHolder
import app.belleria.EditBottomState
import app.executor.DeferredTaskQueue
import doodle.BrushMode
import com.google.android.play.core.integrity.CanvasTouchFlags
import logging.Logger2

@JvmName("dispatchDoodleCapture")
fun onCaptureDoodleBitmap(
    bitmap: Bitmap?,
    doodleMode: BrushMode,
    actionDown: Boolean,
    actionUp: Boolean,
    dragging: Boolean,
    multiMove: Boolean
) {
    Logger2.log(4, "DoodleOperationDispatcher", "onCaptureDoodleBitmap actionDown $actionDown actionUp $actionUp  dragging $dragging multiMove $multiMove")
    var applyStroke: Boolean = false
    var addViewVisible: Boolean = false
    when(doodleMode) {
        BrushMode.Eraser -> {
            // In each of the four listed modes, a multi-finger move turns both decisions off.
            if (multiMove) {
                applyStroke = false
                addViewVisible = false
            } else {
                // The eraser commits only on release. Mid-stroke (actionUp false) both values are
                // false, and on lift both become true.
                applyStroke = actionUp
                addViewVisible = actionUp
            }
        }
        BrushMode.Normal -> {
            if (multiMove) {
                applyStroke = false
                addViewVisible = false
            } else {
                // Normal strokes are applied on every capture, but the add view shows only once
                // the finger lifts. For example, a drag gives true/false and a release gives
                // true/true.
                applyStroke = true
                addViewVisible = actionUp
            }
        }
        BrushMode.Contrast -> {
            ColorCacheHolder.getInstance()
            if (multiMove) {
                applyStroke = false
                addViewVisible = false
            } else {
                applyStroke = true
                addViewVisible = actionUp
            }
        }
        BrushMode.Realtime -> {
            if (multiMove) {
                applyStroke = false
                addViewVisible = false
            } else {
                applyStroke = true
                addViewVisible = actionUp
            }
        }
        else -> {
            // A BrushMode value outside these four throws instead of drawing.
            throw NoWhenBranchMatchedException()
        }
    }
    // Without dragging, a multi-finger move draws nothing and leaves visibility unchanged.
    if (!dragging) {
        if(!multiMove) {
            EditBottomState.currentPage?.getTouchHandler()?.drawFrame(
                bitmap,
                doodleMode,
                applyStroke,
                addViewVisible
            )
            EditBottomState.currentPage?.onVisibilityChanged(addViewVisible)
        }
    } else {
        if (multiMove) {
            // Only a dragging multi-finger move clears the CanvasTouchFlags flags and queues the retry task,
            // before the frame is drawn.
            CanvasTouchFlags.transformEnabled = false
            CanvasTouchFlags.focusEnabled = false
            DeferredTaskQueue.getInstance().runOrQueueMain { IntegrityFlagsEnablerRetry().invoke() }
            EditBottomState.currentPage?.getTouchHandler()?.drawFrame(
                bitmap,
                doodleMode,
                applyStroke,
                addViewVisible
            )
            EditBottomState.currentPage?.onVisibilityChanged(addViewVisible)
        } else {
            EditBottomState.currentPage?.getTouchHandler()?.drawFrame(
                bitmap,
                doodleMode,
                applyStroke,
                addViewVisible
            )
            EditBottomState.currentPage?.onVisibilityChanged(addViewVisible)
        }
    }
}

/**
 * Makeup routing: the mode alone decides both values, and multi-finger moves still draw with them
 * instead of forcing them off.
 */
@JvmName("dispatchMakeupDoodleCapture")
fun onCaptureMakeupDoodleBitmap(
    bitmap: Bitmap,
    doodleMode: BrushMode,
    actionDown: Boolean,
    actionUp: Boolean,
    dragging: Boolean,
    multiMove: Boolean
) {
    Logger2.log(4, "onCaptureMakeupDoodleBitmap", "onCaptureDoodleBitmap actionDown $actionDown actionUp $actionUp  moving $dragging multiMove $multiMove")
    var applyStroke: Boolean = false
    var addViewVisible: Boolean = false
    when(doodleMode) {
        BrushMode.Eraser -> {
            applyStroke = actionUp
            addViewVisible = actionUp
        }
        BrushMode.Normal -> {
            applyStroke = true
            addViewVisible = actionUp
        }
        BrushMode.Contrast -> {
            // Unlike the doodle dispatcher, Contrast here never applies the stroke or shows the
            // add view.
            applyStroke = false
            addViewVisible = false
        }
        BrushMode.Realtime -> {
            applyStroke = true
            addViewVisible = actionUp
        }
        else -> {
            throw NoWhenBranchMatchedException()
        }
    }
    // Dragging is not checked here: every multi-finger move clears both CanvasTouchFlags switches
    // and queues an IntegrityFlagsEnabler task before drawing.
    if (multiMove) {
        CanvasTouchFlags.transformEnabled = false
        CanvasTouchFlags.focusEnabled = false
        DeferredTaskQueue.getInstance().runOrQueueMain { IntegrityFlagsEnabler().invoke() }
        EditBottomState.currentPage?.getTouchHandler()?.drawFrame(
            bitmap,
            doodleMode,
            applyStroke,
            addViewVisible
        )
        EditBottomState.currentPage?.onVisibilityChanged(addViewVisible)
    } else {
        EditBottomState.currentPage?.getTouchHandler()?.drawFrame(
            bitmap,
            doodleMode,
            applyStroke,
            addViewVisible
        )
        EditBottomState.currentPage?.onVisibilityChanged(addViewVisible)
    }
}
