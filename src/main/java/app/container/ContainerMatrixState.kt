/*
 * Holds the process-wide pan and zoom of the editor container and turns touch gestures into
 * changes of it. Drag, scroll and pinch handlers mutate containerProperty in place, rebuild
 * rectMatrix and invertMatrix through updateContainerMatrix, post it through postContainerMatrix
 * and then notify the listener. The reset and focus paths instead compute a corrected tx, ty,
 * scale array and post it as an event. tx and ty are in half-size units, so 1 equals half the
 * preview width or height.
 */
package app.container

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import androidx.fragment.app.Fragment
import app.editor.EventLogger
import app.events.EventBus
import app.events.model.ContainerFocusEvent
import app.events.model.ContainerResetEvent
import app.events.model.FaceMeshEvent
import app.executor.DeferredTaskQueue
import app.geom.IntSize
import app.graphics.overlay.clampTransformedRect
import app.graphics.overlay.scaledRectPoints
import logging.Logger2
import app.model2.Transform2D
import app.navigation.FragmentNavigator
import app.ui.edit.ResultApplyAction
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.google.android.play.core.integrity.CanvasTouchFlags
import interpolation.Interpolation
import selective.GlCoord

@SuppressLint("StaticFieldLeak")
object ContainerMatrixState {

    var previewRect: RectF? = null

    var previewSize: IntSize? = null

    var containerSize: IntSize? = null
    /**
     * Any non-null value must implement ContainerCallback; each notification casts it, and the
     * cast throws for any other Fragment.
     */
    var listener: Fragment?=null

    /**
     * rectMatrix maps through the current pan and zoom in preview pixels and invertMatrix holds
     * its inverse; updateContainerMatrix skips both while previewSize is null.
     */
    val rectMatrix = Matrix()
    val invertMatrix = Matrix()

    var containerProperty =  app.model2.Transform2D()

    // Zoom tracking
    var scale = 1f
    /**
     * scale is the factor of the latest pinch step, while currentScale is the absolute zoom used
     * to turn pixel drags into container units.
     */
    var currentScale = 1f

    var touchX = -1f
    var touchY = -1f

    /**
     * The focus offset already added to tx and ty, so each onTouchMove adds only the change since
     * the previous event.
     */
    var lastOffsetX = 0f
    var lastOffsetY = 0f

    val anchorState= GlCoord().apply {
        x = -1f
        y = -1f
    }
    val focusPoint = PointF(0f,0f)

    fun resetContainerState() {
        // Without a container size nothing is reset, not even the touch and scale state below.
        val size = containerSize ?: return
        anchorState.also {
            it.x = -1f
            it.y = -1f
        }
        touchX = -1f
        touchY = -1f

        // Reset scale
        scale = 1f
        currentScale = 1f

        (listener as ContainerCallback?)?.onFocusReset()

        val w = size.width
        val h = size.height

        val mContainerProperty = containerProperty

        // Early exit — already identity
        if(mContainerProperty.isIdentity()){
            resetMatrices()
            EventBus.getInstance().post(FaceMeshEvent(false))
            return
        }

        val tx = mContainerProperty.tx
        val ty = mContainerProperty.ty
        val s = mContainerProperty.scale

        // Below scale 1 the target stays 0, 0, 1, so a zoomed-out container is reset to identity;
        // at scale 1 or more it is clamped against previewRect, which must then be non-null.
        var corrected = floatArrayOf(0f, 0f, 1f)

        if(s >= 1f) {
            corrected = clampTransformedRect(
                mContainerProperty,
                w, h,
                previewRect!!
            )
        }


        // If no meaningful difference → skip the reset event
        if ( Math.abs(corrected[0]-tx) < 0.005f &&
            Math.abs(corrected[1]-ty) < 0.005f &&
            Math.abs(corrected[2]-s) < 0.005f){
            // Within 0.005 on every component counts as no change, so only the mesh event goes out
            // and focusPoint and the last offsets are kept.
            EventBus.getInstance().post(FaceMeshEvent(false))
            return
        }

        Logger2.print(Log.INFO, "onFocusAnimation", " resetContainerItemMatrix ")

        // The corrected array, in tx, ty, scale order, goes to subscribers of ContainerResetEvent;
        // containerProperty itself is not changed here.
        EventBus.getInstance().post(ContainerResetEvent(corrected))

        PointF(0f.also { focusPoint.x = it }, 0f.also { focusPoint.y = it })

        lastOffsetX = 0f
        lastOffsetY = 0f
    }


    /**
     * Builds a pan and zoom that bring the center of mPreviewRectStart to the container center at
     * focusScale, then posts it as a ContainerFocusEvent. currentMatrixPoint and the
     * scaledRectPoints result are read as left, top, right, bottom.
     */
    fun computeFocusCorrection(
        containerSize: IntSize,
        mPreviewRect: RectF,
        mPreviewRectStart: RectF,
        mShrinkTransformRect: RectF,
        currentMatrixPoint: FloatArray,
        focusScale: Float
    ) {
        Logger2.log("onFocusAnimation2", " scaleFactor ${focusScale}" +
                " realistic $mPreviewRectStart critical $mShrinkTransformRect")

        val w = containerSize.width
        val h = containerSize.height


        val focusOffsetX = w / 2f - mPreviewRectStart.centerX()
        val focusOffsetY = h / 2f - mPreviewRectStart.centerY()

        var tx: Float
        var ty: Float

        // Shift the current container item so the focus rect moves to the center
        val context = AppApplication.mContext
        // Pixel offset to container units at the target zoom, added to the container item's tx;
        // for example w = 1000, centerX = 300 and focusScale 2 give 200 * 2 / 2 / 1000 = 0.2.
        tx = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.tx +
                focusOffsetX * 2 / focusScale / w
        ty = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.ty +
                focusOffsetY * 2 / focusScale / h

        var clippedRect = scaledRectPoints(
            focusScale,
            w,
            h,
            mPreviewRect
        )

        // Near the left edge the centering shift is dropped: if the zoomed rect fits the width tx
        // becomes 0, otherwise tx is derived from minus its left coordinate; the right edge uses w
        // minus its right coordinate.
        if (mPreviewRectStart.centerX() - currentMatrixPoint[0] < w / 2f) {

            if (clippedRect[2] - clippedRect[0] <= w) {
                tx = 0f
            } else {
                val offsetX = -clippedRect[0]
                tx = 2 * offsetX / focusScale / w
            }
        } else if (currentMatrixPoint[2] - mPreviewRectStart.centerX() < w / 2f) {
            if (clippedRect[2] - clippedRect[0] <= w) {
                tx = 0f
            } else {
                val offsetX = w - clippedRect[2]
                tx = 2 * offsetX / focusScale / w
            }
        }

        // The same rules on the vertical axis, using the top and bottom coordinates.
        if (mPreviewRectStart.centerY() - currentMatrixPoint[1] < h / 2f) {
            // top boundary

            if (clippedRect[3] - clippedRect[1] <= h) {
                ty = 0f
            } else {
                val offsetY = -clippedRect[1]
                ty = 2 * (offsetY / focusScale) / h
            }
        } else if (currentMatrixPoint[3] - mPreviewRectStart.centerY() < h / 2f) {
            // bottom boundary
            if (clippedRect[3] - clippedRect[1] <= h) {
                ty = 0f
            } else {
                val offsetY = h - clippedRect[3]
                ty = 2 * (offsetY / focusScale) / h
            }
        }

        var trans = floatArrayOf(0f,0f,1f)
        if(focusScale >= 1f){
            trans = floatArrayOf(tx, ty, focusScale)
        }
        EventBus.getInstance().post(ContainerFocusEvent(trans))
    }

    fun onTouchMove(dx: Float, dy: Float, x: Float, y: Float) {

        if (!CanvasTouchFlags.transformEnabled)  return

        val w = containerSize!!.width.toFloat()
        val h = containerSize!!.height.toFloat()

        // Focus dragging runs only while the zoom is above 0.5 and below maxScale; at either limit
        // the touch point is still tracked and the plain pan below is used.
        var useFocus = currentScale < FragmentNavigator.maxScale
        if (!useFocus) {
            touchX = x
            touchY = y
        }

        if (currentScale <= 0.5f) {
            touchX = x
            touchY = y
            useFocus = false
        }

        if (useFocus) {
            if (touchX < 0f && touchY < 0f) {
                touchX = x
                touchY = y
            }

            val dx2 = x - touchX
            val dy2 = y - touchY

            val pt = anchorState.apply {
                if (this.x < 0f || this.y < 0f) {
                    this.x = x
                    this.y = y
                }
            }

            val px = pt.x
            val py = pt.y

            // Pixel positions to -1..1 coordinates with y pointing up: px = 0 gives -1, px = w
            // gives 1, and py = 0 gives 1.
            val baseX = (2f * px / w) - 1f
            val baseY = 1f - (2f * py / h)

            val tx = (2f * (px + dx2) / w) - 1f
            val ty = 1f - (2f * (py + dy2) / h)

            val smoothX = Interpolation.interpolate(focusPoint.x, baseX, scale, baseX)
            val smoothY = Interpolation.interpolate(focusPoint.y, baseY, scale, baseY)

            val finalTx = Interpolation.interpolate(tx, baseX, scale, smoothX)
            val finalTy = Interpolation.interpolate(ty, baseY, scale, smoothY)

            var offsetX = finalTx * (w / 2f)
            var offsetY = finalTy * (h / 2f)

            // Together with the line above this equals finalTx / currentScale; only the change
            // from lastOffsetX and lastOffsetY is added, and ty is subtracted because y was
            // flipped.
            offsetX = (2f * offsetX / currentScale) / w
            offsetY = (2f * offsetY / currentScale) / h

            containerProperty.tx += offsetX - lastOffsetX
            containerProperty.ty -= (offsetY - lastOffsetY)


            touchX = x
            touchY = y

            lastOffsetX = offsetX
            lastOffsetY = offsetY

            focusPoint.x = finalTx
            focusPoint.y = finalTy

        } else {

            val amplifier = 2f

            // Divided by zoom because translation is applied before scaling: w = 1000, dx = 50 and
            // currentScale 2 add 0.05, which is 25 pixels of a 1000-wide preview before the zoom
            // doubles it.
            containerProperty.tx += amplifier * dx / currentScale / w
            containerProperty.ty += amplifier * dy / currentScale / h
        }

        updateContainerMatrix(containerProperty)
        postContainerMatrix(containerProperty)

        (listener as ContainerCallback?)?.onContainerMatrixUpdated()
    }

    fun onPinchScale(scaleFactor: Float) {

        if (!CanvasTouchFlags.transformEnabled) return

        // The result is clamped to 0.5..maxScale, but only in the direction of the step. Old 3,
        // factor 1.5 and max 4 give 4.5, so scale becomes 4 and the step factor 4 / 3; old 0.6 and
        // factor 0.8 give 0.48, which becomes 0.5 with factor about 0.833.
        val oldScale = containerProperty.scale
        var newScale = oldScale * scaleFactor
        val max = FragmentNavigator.maxScale

        when {
            // scaling up
            newScale > max && scaleFactor > 1f -> {

                containerProperty.scale = max
                scale = max / oldScale
                currentScale = max
                newScale = max
            }
            // scaling down
            newScale <= 0.5f && scaleFactor < 1f -> {
                containerProperty.scale =0.5f
                scale = 0.5f / oldScale
                currentScale = 0.5f
                newScale = 0.5f
            }
            else -> {
                scale = scaleFactor
                currentScale = newScale
            }
        }

        containerProperty.scale = newScale

        updateContainerMatrix(containerProperty)
        postContainerMatrix(containerProperty)

        (listener as ContainerCallback?)?.onScaleChanged()
    }

    fun onTouchScroll(x: Float, y: Float) {
        // The anchor and last touch are cleared before the flag check, so even a disabled scroll
        // makes the next focus drag start anew.
        anchorState.also {
            it.x = -1f
            it.y = -1f

            touchX = -1f
            touchY = -1f
        }

        if(!CanvasTouchFlags.focusEnabled) return

        val s = currentScale

        val w = containerSize!!.width.toFloat()
        val h = containerSize!!.height.toFloat()

        // Map the pixel delta to normalized container units
        val amplifier = 2f

        val tmpContainerProperty =  containerProperty

        tmpContainerProperty.tx += amplifier * x / s / w
        tmpContainerProperty.ty += amplifier * y / s / h

        updateContainerMatrix(tmpContainerProperty)
        postContainerMatrix(tmpContainerProperty)

        (listener as ContainerCallback?)?.onContainerMatrixUpdated()
    }

    fun syncFromSettings() {
        currentScale = ContainerHelper.getContainerItem2().scale

        setContainerProperty(
            ContainerHelper.getContainerItem2().tx,
            ContainerHelper.getContainerItem2().ty,
            ContainerHelper.getContainerItem2().scale
        )

        updateContainerMatrix(containerProperty)
    }

    fun resetFocusPoint() {
        PointF(0f.also { focusPoint.x = it }, 0f.also { focusPoint.y = it })

        lastOffsetX = 0f
        lastOffsetY = 0f

        updateContainerMatrix(containerProperty)
    }

    fun resetMatrices() {
        containerProperty = app.model2.Transform2D()
        invertMatrix.reset()
        rectMatrix.reset()
    }

    fun refreshContainerMatrix() {
        updateContainerMatrix(containerProperty)
    }

    fun updateContainerMatrix(containerProperty: app.model2.Transform2D) {
        val previewSize = previewSize

        val invertMatrix = invertMatrix
        val rectMatrix = rectMatrix

        if (previewSize != null) {
            // Translate first, then scale about the preview center, so a point p maps to s * (p +
            // t - c) + c; with a 1000 by 800 preview, tx 0.1 and scale 2 the shift is 50 pixels
            // and the zoom centers on 500, 400.
            rectMatrix.reset()
            rectMatrix.postTranslate(
                containerProperty.tx * previewSize.width / 2f,
                containerProperty.ty * previewSize.height / 2f
            )

            rectMatrix.postScale(
                containerProperty.scale,
                containerProperty.scale,
                previewSize.width / 2f,
                previewSize.height / 2f
            )
            invertMatrix.reset()
            invertMatrix.postConcat(rectMatrix)
            invertMatrix.invert(invertMatrix)
        }

        Logger2.log("ContainerEventComposer", " calculateContainerMatrix mRectMatrix $rectMatrix mInvertMatrix $invertMatrix")
    }

    fun postContainerMatrix(containerProperty: app.model2.Transform2D) {
        // The queued action receives the passed object itself, so it uses whatever values that
        // object holds when the queue runs it.
        DeferredTaskQueue.getInstance().runOrQueue { ResultApplyAction(containerProperty, 1)() }
        EventLogger.dispatch(false, EventBus.getInstance())
    }

    fun setContainerProperty(tx: Float, ty: Float, scale: Float) {
        containerProperty.tx = tx
        containerProperty.ty = ty
        containerProperty.scale = scale
    }

    interface ContainerCallback{
        fun onFocusReset()
        fun onContainerMatrixUpdated()
        fun onScaleChanged()
    }
}
