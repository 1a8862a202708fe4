/*
 * Draws and drives an on-canvas editing frame for the selected BoundItem. It tests touches against
 * four corner icons (delete, edit, zoom, duplicate) and four edge midpoints, then turns taps,
 * drags, scrolls and pinches into delete, edit, duplicate, translate, one-axis scale, uniform
 * scale and rotate actions on the item. A touch starts in onTouchDown, which calls
 * updateAdjustMode to fill corners, pivot, center, itemRotation and adjustMode. The move handlers
 * read that shared state, and onTouchUp reports the change to the listeners once and then clears
 * it. Frame geometry comes from computeCorners, which maps the item's dstPoints to screen space
 * and enlarges tiny frames to minSize.
 */
package sollelia

import sollelia.BaseView.Companion as AppUtils
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import callback.MaskListener
import app.image.DisplayUtils
import logging.Logger2
import layout.CropRegionTracker
import debug.DebugLogger
import app.editor2.EditorManager
import geometry.GeometryUtils
import graphics.item.BaseItem
import sollelia.MaskListenerList
import app.filter3.LogHelper
import interpolation.Interpolation
import app.container.ContainerMatrixState
import app.editor.adapter.PaintItemTypeResolver
import midaza.bodyeditor.faceapp.R
import selective.ScopeItem
import selective.SelectiveStyle
import app.graphics.overlay.RotationSnapper
import app.graphics.overlay.ScaleSnapper
import app.sticker.item.BoundItem
import app.ui.edit.ExecutorProvider
import app.image.EventBus
import app.image.ImageUtils
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Gesture state lives in mutable fields shared across the touch callbacks. hitRect, workMatrix and
 * itemMatrix are scratch objects that each call using them overwrites.
 */
class GLSolleLiaItem : BaseTouchHandler() {

    val tag: String = "GLSolleLiaItem"
    val itemController = AppUtils.getInstance().layerManager
    /**
     * Casts an 8-pixel-radius shadow with no offset; draw resets its color on every frame.
     */
    val shadowPaint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.FILL
        setShadowLayer(8f, 0f, 0f, Color.parseColor("#26000000"))
    }
    val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }
    val deleteIcon = ImageUtils.decodeResourceSafely(
        AppUtils.getAppContext().resources, R.mipmap.icon_item_delete
    )
    val copyIcon = ImageUtils.decodeResourceSafely(
        AppUtils.getAppContext().resources, R.mipmap.icon_item_copy
    )
    val editIcon = ImageUtils.decodeResourceSafely(
        AppUtils.getAppContext().resources, R.mipmap.icon_item_edit
    )
    val zoomIcon = ImageUtils.decodeResourceSafely(
        AppUtils.getAppContext().resources, R.mipmap.icon_item_zoom
    )
    /**
     * Listeners are notified from the last entry to the first through target, and null entries are
     * skipped by the safe calls.
     */
    val listeners = MaskListenerList<MaskListener>()
    /**
     * Most handlers return at once unless enabled, active and the companion's isEditing all hold.
     */
    var enabled = true
    var active = true
    val hitRect = RectF()
    /**
     * Sizes are given in dp and converted to pixels once, when the instance is created.
     */
    val strokeWidth = DisplayUtils.dipToPx(AppUtils.getAppContext(), 2f)
    val handleRadius = DisplayUtils.dipToPx(AppUtils.getAppContext(), 6f)
    val minSize = DisplayUtils.dipToPx(AppUtils.getAppContext(), 40f)
    /**
     * Half the side of the square hit area around each edge midpoint, which makes it twice
     * handleRadius, about 12dp.
     */
    val touchRadius = handleRadius * 2f
    val path = Path()

    /**
     * Set by accepted moves and cleared in onTouchUp.
     */
    var changed = false
    var downX = 0f
    var downY = 0f
    var touchSlop = 10f
    /**
     * Set only when an item really changed, so onTouchUp sends onItemTransformed just for real
     * edits.
     */
    var needsUpdate = false
    /**
     * draw paints only while this is true and maskHidden is false; a tap on empty space clears it.
     */
    var maskVisible = false
    var maskHidden = false
    var interactive = false
    /**
     * A value of 0 means there is no previous sample yet. onTouchDown resets both so the first
     * scale-rotate move neither scales nor rotates.
     */
    var lastScaleDistance = 0f
    var lastDegree = 0f
    /**
     * Pivot in item dst coordinates: the midpoint of the edge opposite the grabbed handle, so that
     * edge stays fixed while the item is scaled.
     */
    var pivotX = 0f
    var pivotY = 0f
    /**
     * The item's angle in degrees, read from scaleBase when the touch goes down.
     */
    var itemRotation = 0f
    val rotationCalc = RotationSnapper().apply {
        snapped = false
        passedThreshold = true
        accumulated = 0f
    }
    val scaleCalc = ScaleSnapper().apply {
        snapped = false
        snapValue = 0f
    }
    /**
     * Edge handle codes: 1 is the top midpoint, 4 the right, 6 the bottom and 3 the left; -1 means
     * no edge handle is grabbed.
     */
    var adjustMode = -1
    val workMatrix = Matrix()
    val itemMatrix = Matrix()
    /**
     * The item's dst center, captured by updateAdjustMode and used by transformItem as the
     * rotation center.
     */
    val center = FloatArray(2)
    /**
     * Screen-space frame corners filled by updateAdjustMode and read by the four icon hit tests.
     * findItemAt uses scratchCorners so it never overwrites them.
     */
    val corners = Array(4) { PointF() }
    val scratchCorners = Array(4) { PointF() }

    /**
     * Paints nothing unless editing is enabled and the frame is visible. Colors come from
     * colorTertiary on each frame, and save/restore keeps any canvas change made by
     * PolygonDrawAction from leaking to the caller.
     */
    override fun draw(canvas: Canvas) {
        if (!enabled || !isEditing || !maskVisible || maskHidden) return

        // 繪製項目邊框與控制元件
        val accent = colorTertiary
        val strokePaint = this.strokePaint

        strokePaint.color = accent
        strokePaint.strokeWidth = strokeWidth.toFloat()

        shadowPaint.color = colorTertiary

        canvas.save()
        PolygonDrawAction(this, canvas).invoke()
        canvas.restore()
    }

    /**
     * Reacts only to ScopeItem events. It resets the mode and reloads the touch slop from
     * ViewConfiguration, so the slop is in device pixels.
     */
    override fun onTouchEvent(event: SelectiveStyle?) {
        if (event == null || event !is ScopeItem) return

        mode = TouchEffectState.None
        val vc = ViewConfiguration.get(AppUtils.getAppContext())
        touchSlop = vc.scaledTouchSlop.toFloat()
    }

    /**
     * Handles a tap. Icons are checked in the order delete, edit, duplicate, against the corners
     * from the last updateAdjustMode, and the first hit ends the tap. Otherwise the tap either
     * selects another item or clears the selection.
     */
    override fun onTouchHover(event: PointF, worldX: Float, worldY: Float) {
        if (!enabled || !isEditing || !active) return

        val item = getSelectedItem()
        val itemTag = tag
        val listenerSet = listeners
        val controller = itemController

        if (item != null) {
            if (hitDeleteHandle(item, worldX, worldY)) {
                Logger2.log(itemTag, "dispatchClickDeleteItemAction")
                // The item is removed first, then deselected, and only then are its listeners
                // destroyed.
                controller.removeItem(item, true)
                controller.deselectByReference(item)
                listenerSet.destroyListeners(item)
                return
            }

            if (hitEditHandle(item, worldX, worldY)) {
                Logger2.log(itemTag, "dispatchClickEditItemAction")
                var index = listenerSet.target.size - 1
                while (index >= 0) {
                    listenerSet.target[index]?.onEditClick()
                    index--
                }
                return
            }

            if (hitDuplicateHandle(item, worldX, worldY)) {
                Logger2.log(itemTag, "dispatchClickDuplicateItemAction")
                // Any Throwable from cloning or dispatch is caught and logged, so the tap still ends here.
                try {
                    // At the layer limit, listeners receive a null item with the limit flag set
                    // instead of a clone.
                    if (controller.isMaxLayerCountReached) {
                        listenerSet.dispatchEvent(null, isLimitReached = true)
                    } else {
                        listenerSet.dispatchEvent(
                            controller.insertClone(item),
                            isLimitReached = false
                        )
                    }
                } catch (e: Throwable) {
                    Logger2.log(itemTag, "dispatchClickDuplicateItemAction error: $e")
                }
                return
            }
        }

        // An empty spot hides the frame, clears the selection and posts a non-immediate refresh.
        val nextItem = findItemAt(worldX, worldY)
        if (nextItem == null) {
            maskVisible = false
            controller.deselectItem(true)
            notifyRefresh(false)
            return
        }

        Logger2.log(itemTag, "dispatchItemChangedAction")
        var index = listenerSet.target.size - 1
        while (index >= 0) {
            listenerSet.target[index]?.onItemChanged(nextItem)
            index--
        }
    }

    override fun onTouchDown(event: PointF, worldX: Float, worldY: Float) {
        if (!enabled || !isEditing || !active) return

        downX = worldX
        downY = worldY
        System.currentTimeMillis()
        itemRotation = 0f

        val item = getSelectedItem()
        // updateAdjustMode has to run before hitZoomHandle because it refreshes corners. An edge
        // handle wins over the zoom corner when both are under the pointer.
        updateAdjustMode(worldX, worldY)
        LogHelper.log(adjustMode, "adjustMode = ", tag)

        mode = when {
            adjustMode != -1 -> TouchEffectState.ScopeSingle
            hitZoomHandle(item, worldX, worldY) -> TouchEffectState.ScopeScale
            else -> TouchEffectState.None
        }

        lastScaleDistance = 0f
        lastDegree = 0f
        // Clearing isUpEvent lets onDetachTap move the item again during this gesture.
        isUpEvent = false
    }

    override fun dispatchTouchMove(event: PointF, eventDownX: Float, eventDownY: Float, deltaX: Float, deltaY: Float) {
        if (!enabled || !isEditing || !active) return

        // Moves that stay inside the slop are dropped. For example, a slop of 16 with the pointer
        // 10 px from the down point returns here and leaves changed false.
        if (GeometryUtils.distance(deltaX, deltaY, downX, downY) < touchSlop) {
            Logger2.log("dispatchMoveEvent", "isTouchSlopInvalid")
            return
        }

        Logger2.log("dispatchMoveEvent", "MoveEvent")
        changed = true
        super.dispatchTouchMove(event, eventDownX, eventDownY, deltaX, deltaY)
    }

    override fun onDetachTap(event: PointF, downPtrX: Float, downPtrY: Float) {
        // isUpEvent is set by onTouchEnd, so a translate that arrives after the pointer has lifted
        // is ignored.
        if (!enabled || !isEditing || !active || isUpEvent) return

        val item = getSelectedItem() ?: return

        Logger2.log("onNoneMove", "tranX = $downPtrX;tranY = $downPtrY")

        val container = AppUtils.getInstance().container
        // Converts the pointer offset into item space by dividing by view scale and container
        // scale. With a view scale of 0.5 and a container scale of 4, a 20 px offset moves the
        // item by 10 units.
        item.translateBy(
            downPtrX / getViewScale() / container.scale,
            downPtrY / getViewScale() / container.scale
        )

        needsUpdate = true

        var index = listeners.target.size - 1
        while (index >= 0) {
            listeners.target[index]
            index--
        }

        notifyRefresh(true)
    }

    /**
     * Scales the item along one axis while an edge handle is dragged. The drag length becomes a
     * factor relative to the current edge length, limited and snapped, and is then applied about
     * the opposite edge.
     */
    override fun onDetachMove(event: PointF, dragX: Float, dragY: Float, curPtrX: Float, curPtrY: Float) {
        if (!enabled || !isEditing || !active) return

        val item = getSelectedItem() ?: return

        val container = AppUtils.getInstance().container
        val normalizedDragX = dragX / getViewScale() / container.scale
        val normalizedDragY = dragY / getViewScale() / container.scale
        // scaleBase is used here as the item's rotation angle in degrees.
        val unitDirection = item.scaleBase
        val radians = Math.toRadians(unitDirection.toDouble()).toFloat()

        // Outward unit normal of the grabbed edge in the item's unrotated frame, with screen y
        // pointing down.
        val rawDirection =
            when (adjustMode) {
                1 -> floatArrayOf(0f, -1f) // 縮放高度
                6 -> floatArrayOf(0f, 1f) // 縮放高度
                3 -> floatArrayOf(-1f, 0f) // 縮放寬度
                4 -> floatArrayOf(1f, 0f) // 縮放寬度
                else -> floatArrayOf(0f, 0f)
            }
        // Rotates the normal by the item angle. At 90°, mode 4's (1, 0) becomes (0, 1).
        val cos = Math.cos(radians.toDouble()).toFloat()
        val sin = Math.sin(radians.toDouble()).toFloat()
        val direction = floatArrayOf(
            rawDirection[0] * cos - rawDirection[1] * sin,
            rawDirection[1] * cos + rawDirection[0] * sin
        )
        val projection = floatArrayOf(normalizedDragX, normalizedDragY)
        // The sign of the dot product decides growth or shrinkage: an outward drag grows, an
        // inward drag shrinks, and an exactly perpendicular drag gives a factor of 1.
        val sign =
            (projection[0] * direction[0] + projection[1] * direction[1]).let {
                if (it > 0f) 1 else if (it < 0f) -1 else 0
            }

        // Length of the edge that the dragged handle moves
        val points = item.dstPoints
        // Modes 1 and 6 measure the dst edge from point 1 to point 2 (the height); modes 3 and 4
        // measure point 0 to point 1 (the width).
        val edgeLength = when (adjustMode) {
            1, 6 -> GeometryUtils.distance(points[2], points[3], points[4], points[5])
            3, 4 -> GeometryUtils.distance(points[0], points[1], points[2], points[3])
            else -> 0f
        }
        // Uses the full drag length, not its projection. With an edge of 200 and a 20-unit outward
        // drag, the factor is (20 + 200) / 200 = 1.1; inward it is 0.9.
        val scaleFactor = if (edgeLength > 0f) {
            (sign.toFloat() * sqrt((normalizedDragY * normalizedDragY + normalizedDragX * normalizedDragX).toDouble()).toFloat() + edgeLength) / edgeLength
        } else {
            1f
        }

        DebugLogger.log(sign, "onScaleMove", Logger2.concat("scaleFactor=", scaleFactor, "; currentScale=", item.scale, "; direction="))

        if (adjustMode == 3 || adjustMode == 4) {
            // Growth is allowed only while aspectRatio is below 12, and shrinking only while it is
            // above 0.03.
            if ((!(scaleFactor > 1.0f) || item.aspectRatio < 12.0f) && (!(scaleFactor < 1.0f) || item.aspectRatio > 0.03f)) {
                // Snaps the resulting ratio, then divides by the current ratio to get back a
                // factor. A non-positive result stops the move without a refresh.
                val snappedScaleFactor = scaleCalc.snap(item, item.aspectRatio * scaleFactor, true) / item.aspectRatio
                if (snappedScaleFactor <= 0.0f) return
                // Scales x only, in the item's own frame.
                transformItem(item, snappedScaleFactor, 1.0f)
                needsUpdate = true
            }
        }

        if (adjustMode == 1 || adjustMode == 6) {
            // Same limits as for width, applied to diagonalScale.
            if ((!(scaleFactor > 1.0f) || item.diagonalScale < 12.0f) && (!(scaleFactor < 1.0f) || item.diagonalScale > 0.03f)) {
                val snappedScaleFactor = scaleCalc.snap(item, scaleFactor * item.diagonalScale, false) / item.diagonalScale
                if (snappedScaleFactor <= 0.0f) return
                transformItem(item, 1.0f, snappedScaleFactor)
                needsUpdate = true
            }
        }

        // A refresh is posted even when a limit rejected the scale.
        notifyRefresh(true)
        changed = true
    }

    override fun onLayoutMove(event: PointF, deltaX: Float, deltaY: Float, curPtrX: Float, curPtrY: Float) {
        // No layout-specific work is required here.
    }

    override fun onPointerCountChanged(pointerCount: Int) {
        // No pointer-specific work is required here.
    }

    override fun onScroll(deltaX: Float) {
        // Rotation by scroll is off while an edge handle is held, and deltas within 1e-4 of zero
        // are ignored.
        if (!enabled || !isEditing || adjustMode != -1) return
        if (GeometryUtils.isApproxEqual(deltaX, 0.0f, 1.0E-4f) || !active) return

        val item = getSelectedItem() ?: return

        needsUpdate = true
        val currentDegree = item.scaleBase
        // The scroll delta is used as degrees with its sign flipped, snapped against the current
        // angle, and applied about the dst center.
        item.rotateBy(rotationCalc.snap(currentDegree, -deltaX), item.dstCenterX, item.dstCenterY)
        notifyRefresh(true)
    }

    override fun onScale(scaleFactor: Float) {
        if (!enabled || !isEditing || adjustMode != -1 || !active) return

        val item = getSelectedItem() ?: return

        // Growth stops once scaleRatio reaches 12, but a factor of 1 or less is always applied.
        // The refresh is posted either way.
        if (item.scaleRatio < 12.0f || scaleFactor <= 1.0f) {
            item.scaleBy(scaleFactor, item.dstCenterX, item.dstCenterY)
            needsUpdate = true
        }

        notifyRefresh(true)
        changed = true
    }

    /**
     * Zoom-handle drag: scales and rotates the item about its dst center from one pointer, using
     * the change in distance and angle between moves.
     */
    override fun onScaleRotateMove(event: PointF, worldX: Float, worldY: Float, normalizedX: Float, normalizedY: Float) {
        if (!enabled || adjustMode != -1 || !isEditing || !active) return

        val item = getSelectedItem() ?: return

        // Scale by the change of distance between the pointer and the item center
        val itemPoint = ExecutorProvider.screenToItem(normalizedX, normalizedY)
        val distance = GeometryUtils.distance(itemPoint.x, itemPoint.y, item.dstCenterX, item.dstCenterY)
        // The ratio of the new distance to the previous one. Going from 100 to 110 gives 1.1, and
        // the first move gives 1.
        val scaleFactor = if (lastScaleDistance > 0f) distance / lastScaleDistance else 1f
        lastScaleDistance = distance
        ExecutorProvider.logFloats("scaleFactor = ", scaleFactor, ";currentScale = ", item.scale, "onScaleMove")
        if (item.scaleRatio < 12.0f || scaleFactor <= 1.0f) {
            item.scaleBy(scaleFactor, item.dstCenterX, item.dstCenterY)
            needsUpdate = true
        }

        // Rotate by the change of angle around the item center, unwrapping jumps across 360°
        val degree = GeometryUtils.angleBetween(
            ExecutorProvider.screenToItem(normalizedX, normalizedY),
            PointF(item.dstCenterX, item.dstCenterY)
        )
        var rotate: Float
        // An angle reading of exactly 0 is also treated as having no previous sample.
        if (lastDegree == 0f) {
            rotate = 0f
        } else {
            rotate = lastDegree - degree
            // Unwraps the jump across 0°/360°. From 350 to 10, rotate is 340; turnSign becomes -1
            // and rotate becomes -20. From 10 to 350, rotate becomes 20.
            if (abs(rotate) > 300f) {
                val turnSign = -rotate / abs(rotate)
                rotate = (360 - abs(rotate)) * turnSign
            }
        }
        lastDegree = degree
        ExecutorProvider.logFloats("rotate = ", rotate, ";currentDegree = ", item.scaleBase, "onScaleMove")
        if (!GeometryUtils.isApproxEqual(rotate, 0.0f, 1.0E-4f)) {
            item.rotateBy(rotationCalc.snap(item.scaleBase, rotate), item.dstCenterX, item.dstCenterY)
            needsUpdate = true
        }

        notifyRefresh(true)
        changed = true
    }

    override fun onTouchEnd(event: PointF, worldX: Float, worldY: Float) {
        if (!enabled || !isEditing || !active) return

        // Marks the lift so that a later onDetachTap is skipped.
        isUpEvent = true
    }

    override fun onTouchUp(worldX: Float, worldY: Float) {
        // Runs before the gate, so the container state is reset even while editing is disabled.
        ContainerMatrixState.resetContainerState()

        if (!enabled || !isEditing || !active) return

        // Sends at most one onItemTransformed per gesture. The item passed can be null if the
        // selection vanished.
        if (needsUpdate) {
            needsUpdate = false

            val item = getSelectedItem()
            var index = listeners.target.size - 1
            while (index >= 0) {
                listeners.target[index]?.onItemTransformed(item)
                index--
            }

            notifyRefresh(true)
        }

        changed = false
        isUpEvent = false
        itemRotation = 0f
        // Back to -1, which re-enables onScroll, onScale and onScaleRotateMove for the next
        // gesture.
        adjustMode = -1
    }

    /**
     * Returns the first BoundItem, in getLayerItems order, whose enlarged frame contains the
     * point. Locked items and items with selected set are skipped.
     */
    fun findItemAt(worldX: Float, worldY: Float): BoundItem? {
        val items = itemController.getLayerItems()
        for (item in items) {
            // computeCorners runs before the type check and leaves scratchCorners untouched for
            // non-BoundItem layers, which the next line skips anyway.
            computeCorners(item, scratchCorners)
            if (item !is BoundItem || item.isLocked || item.selected) continue
            if (scratchCorners.size < 4) continue

            var hasInvalidPoint = false
            for (point in scratchCorners) {
                // A frame with any NaN corner cannot be hit.
                if (point.x.isNaN() || point.y.isNaN()) {
                    hasInvalidPoint = true
                    break
                }
            }
            if (hasInvalidPoint) continue

            val topLeft = scratchCorners[0]
            val topRight = scratchCorners[1]
            val bottomRight = scratchCorners[2]
            val bottomLeft = scratchCorners[3]
            val cursor = PointF(worldX, worldY)

            val side0 = GeometryUtils.isLeftOf(topLeft, topRight, cursor)
            val side1 = GeometryUtils.isLeftOf(topRight, bottomRight, cursor)
            val side2 = GeometryUtils.isLeftOf(bottomRight, bottomLeft, cursor)
            val side3 = GeometryUtils.isLeftOf(bottomLeft, topLeft, cursor)

            // The point is inside when it lies on the same side of all four edges. Accepting
            // all-true or all-false makes the test work for either winding of a convex quad.
            if ((side0 && side1 && side2 && side3) || ((!side0) && (!side1) && (!side2) && (!side3))) {
                return item
            }
        }

        return null
    }

    /**
     * Returns null unless editing, a scene and its first layer exist. Otherwise it returns the
     * controller's pick only if that pick is a BoundItem, is not locked and has selected false.
     */
    fun getSelectedItem(): BoundItem? {
        if (!isEditing) return null
        if (EditorManager.getInstance(AppUtils.getAppContext()).scene == null) {
            Logger2.log("getSelectedItem", "containerItem is null")
            return null
        }
        if (EditorManager.getInstance(AppUtils.getAppContext()).scene.getFirstLayer() == null) {
            Logger2.log("getSelectedItem", "editingGridItem is null")
            return null
        }

        val item = itemController.findSelectedItem()
        if (item is BoundItem) {
            if (!item.selected && !item.isLocked) return item
        }
        return null
    }

    /**
     * Tests a box the size of the copy icon centered on corner 3. A null target never hits. The
     * delete, edit and zoom tests below do the same with corners 0, 1 and 2.
     */
    fun hitDuplicateHandle(target: BoundItem?, worldX: Float, worldY: Float): Boolean {
        target ?: return false
        val corner = corners[3]
        hitRect.setEmpty()
        hitRect.set(
            corner.x - copyIcon.width / 2f,
            corner.y - copyIcon.height / 2f,
            corner.x + copyIcon.width / 2f,
            corner.y + copyIcon.height / 2f
        )
        return hitRect.contains(worldX, worldY)
    }

    fun hitDeleteHandle(target: BoundItem?, worldX: Float, worldY: Float): Boolean {
        target ?: return false
        val corner = corners[0]
        hitRect.setEmpty()
        hitRect.set(
            corner.x - deleteIcon.width / 2f,
            corner.y - deleteIcon.height / 2f,
            corner.x + deleteIcon.width / 2f,
            corner.y + deleteIcon.height / 2f
        )
        return hitRect.contains(worldX, worldY)
    }

    fun hitEditHandle(target: BoundItem?, worldX: Float, worldY: Float): Boolean {
        target ?: return false
        val corner = corners[1]
        hitRect.setEmpty()
        hitRect.set(
            corner.x - editIcon.width / 2f,
            corner.y - editIcon.height / 2f,
            corner.x + editIcon.width / 2f,
            corner.y + editIcon.height / 2f
        )
        return hitRect.contains(worldX, worldY)
    }

    fun hitZoomHandle(target: BoundItem?, worldX: Float, worldY: Float): Boolean {
        target ?: return false
        val corner = corners[2]
        hitRect.setEmpty()
        hitRect.set(
            corner.x - zoomIcon.width / 2f,
            corner.y - zoomIcon.height / 2f,
            corner.x + zoomIcon.width / 2f,
            corner.y + zoomIcon.height / 2f
        )
        return hitRect.contains(worldX, worldY)
    }

    /**
     * True when the source point falls in a square 2 × touchRadius wide centered on the target,
     * using RectF.contains, which includes the left and top edges but not the right and bottom.
     */
    fun isNearPoint(targetX: Float, targetY: Float, sourceX: Float, sourceY: Float): Boolean {
        hitRect.setEmpty()
        hitRect.set(
            targetX - touchRadius,
            targetY - touchRadius,
            targetX + touchRadius,
            targetY + touchRadius
        )
        return hitRect.contains(sourceX, sourceY)
    }

    /**
     * Scales the item along its own axes. Both matrices are rotated back by itemRotation about
     * center, scaled about the unrotated pivot, and rotated forward again. At 90° with scaleX 2,
     * the item's own width, which is vertical on screen, doubles.
     */
    fun transformItem(target: BoundItem, scaleX: Float, scaleY: Float) {
        // Moves the pivot into the unrotated frame so it matches the matrices after their first
        // postRotate.
        val rotatedPivot = floatArrayOf(pivotX, pivotY)
        workMatrix.reset()
        workMatrix.setRotate(-itemRotation, center[0], center[1])
        workMatrix.mapPoints(rotatedPivot)
        workMatrix.reset()
        workMatrix.set(target.transform)
        itemMatrix.reset()
        itemMatrix.set(target.getTransform())
        workMatrix.postRotate(-itemRotation, center[0], center[1])
        itemMatrix.postRotate(-itemRotation, center[0], center[1])
        workMatrix.postScale(scaleX, scaleY, rotatedPivot[0], rotatedPivot[1])
        itemMatrix.postScale(scaleX, scaleY, rotatedPivot[0], rotatedPivot[1])
        workMatrix.postRotate(itemRotation, center[0], center[1])
        itemMatrix.postRotate(itemRotation, center[0], center[1])
        // The first matrix becomes the item's transform, the second is passed to
        // onTransformChanged, and then the layout is refreshed.
        target.setTransform(workMatrix)
        target.onTransformChanged(itemMatrix)
        target.refreshLayout()
    }

    /**
     * Called on touch down and in isTouchInside. It refreshes corners, itemRotation and center,
     * then picks the first edge midpoint within touchRadius of the pointer. Ties go to top, then
     * right, bottom, left.
     */
    fun updateAdjustMode(worldX: Float, worldY: Float) {
        val target = getSelectedItem() ?: return
        computeCorners(target, corners)
        itemRotation = target.scaleBase
        val dstCenter = floatArrayOf(target.dstCenterX, target.dstCenterY)
        center[0] = dstCenter[0]
        center[1] = dstCenter[1]

        val left = corners[0]
        val top = corners[1]
        val right = corners[2]
        val bottom = corners[3]

        // Edge handle under the pointer: 1 and 6 scale the height, 3 and 4 the width, -1 for none
        val nextMode =
            when {
                isNearPoint((left.x + top.x) / 2f, (left.y + top.y) / 2f, worldX, worldY) -> {
                    val dst = target.dstPoints
                    // Pivot at the midpoint of dst points 2 and 3, the bottom edge, opposite the
                    // top handle.
                    pivotX = (dst[4] + dst[6]) / 2f
                    pivotY = (dst[5] + dst[7]) / 2f
                    1
                }

                isNearPoint((top.x + right.x) / 2f, (top.y + right.y) / 2f, worldX, worldY) -> {
                    val dst = target.dstPoints
                    // Pivot at the midpoint of dst points 0 and 3, the left edge.
                    pivotX = (dst[0] + dst[6]) / 2f
                    pivotY = (dst[1] + dst[7]) / 2f
                    4
                }

                isNearPoint((right.x + bottom.x) / 2f, (right.y + bottom.y) / 2f, worldX, worldY) -> {
                    val dst = target.dstPoints
                    // Pivot at the midpoint of dst points 0 and 1, the top edge.
                    pivotX = (dst[0] + dst[2]) / 2f
                    pivotY = (dst[1] + dst[3]) / 2f
                    6
                }

                isNearPoint((left.x + bottom.x) / 2f, (left.y + bottom.y) / 2f, worldX, worldY) -> {
                    val dst = target.dstPoints
                    // Pivot at the midpoint of dst points 1 and 2, the right edge.
                    pivotX = (dst[2] + dst[4]) / 2f
                    pivotY = (dst[3] + dst[5]) / 2f
                    3
                }

                else -> -1
            }

        adjustMode = nextMode
    }

    /**
     * Maps the item's four dst points to screen space, measures width and height in the unrotated
     * frame, enlarges them to minSize, and rotates the result back. Non-BoundItem targets leave
     * cornersOut unchanged.
     */
    fun computeCorners(target: BaseItem, cornersOut: Array<PointF>) {
        if (target !is BoundItem) return

        // Refreshed first so that pointAt maps with the current container matrix.
        ContainerMatrixState.refreshContainerMatrix()

        val dst = target.dstPoints
        val topLeft = ExecutorProvider.pointAt(dst[0], dst[1])
        val topRight = ExecutorProvider.pointAt(dst[2], dst[3])
        val bottomRight = ExecutorProvider.pointAt(dst[4], dst[5])
        val bottomLeft = ExecutorProvider.pointAt(dst[6], dst[7])

        // The center is the midpoint of the diagonal from corner 0 to corner 2.
        val centerX = (topLeft.x + bottomRight.x) / 2f
        val centerY = (topLeft.y + bottomRight.y) / 2f
        // Undoing the item angle lets the sides be measured as plain width and height.
        val rotationDelta = -target.scaleBase

        cornersOut[0].set(topLeft.x, topLeft.y)
        cornersOut[1].set(topRight.x, topRight.y)
        cornersOut[2].set(bottomRight.x, bottomRight.y)
        cornersOut[3].set(bottomLeft.x, bottomLeft.y)

        for (point in cornersOut) {
            rotatePoint(point, centerX, centerY, rotationDelta)
        }

        // The width is measured from corner 0 to corner 1, and the height from corner 0 to corner
        // 3.
        val width = sqrt(
            ((cornersOut[1].y - cornersOut[0].y) * (cornersOut[1].y - cornersOut[0].y) +
                (cornersOut[1].x - cornersOut[0].x) * (cornersOut[1].x - cornersOut[0].x)).toDouble()
        ).toFloat()
        val height = sqrt(
            ((cornersOut[3].y - cornersOut[0].y) * (cornersOut[3].y - cornersOut[0].y) +
                (cornersOut[3].x - cornersOut[0].x) * (cornersOut[3].x - cornersOut[0].x)).toDouble()
        ).toFloat()

        // Enlarge the frame around its center so that it is never smaller than minSize
        val scaleX = if (width < minSize) minSize / width else 1f
        // A side that is 20 px long with minSize 40 gives a factor of 2, while sides already at
        // least minSize keep a factor of 1.
        val scaleY = if (height < minSize) minSize / height else 1f

        for (point in cornersOut) {
            point.x = Interpolation.scaleAround(point.x, centerX, scaleX, centerX)
            point.y = Interpolation.scaleAround(point.y, centerY, scaleY, centerY)
        }

        for (point in cornersOut) {
            // Restores the item angle so the corners line up with the item on screen.
            rotatePoint(point, centerX, centerY, -rotationDelta)
        }
    }

    /**
     * Both report true whenever this handler is inactive or has no selectable item.
     */
    override fun isAdjustable(): Boolean {
        return !active || getSelectedItem() == null
    }

    override fun isDraggable(): Boolean {
        return !active || getSelectedItem() == null
    }

    /**
     * Has side effects: it refreshes adjustMode and corners and selects the hit item. It reports
     * true only for an item body away from every edge and icon handle.
     */
    override fun isTouchInside(worldX: Float, worldY: Float): Boolean {
        if (!active || !isEditing || !enabled) return false

        updateAdjustMode(worldX, worldY)
        val item = getSelectedItem()
        val hit = findItemAt(worldX, worldY)

        val isInside =
            hit != null && !hit.selected && adjustMode == -1 &&
                !hitDuplicateHandle(item, worldX, worldY) &&
                !hitZoomHandle(item, worldX, worldY) &&
                !hitDeleteHandle(item, worldX, worldY) &&
                !hitEditHandle(item, worldX, worldY)

        if (isInside) {
            itemController.selectItem(hit)
        }

        return isInside
    }

    companion object {
        /**
         * Ratio of the crop bounds width to the container view width. For example, 540 / 1080
         * gives 0.5.
         */
        fun getViewScale(): Float {
            val bounds = CropRegionTracker.getInstance().bounds

            return bounds.width() /
                AppUtils.getInstance().container.viewWidth
        }

        /**
         * True only when a scene exists, the scene has a first layer, and the manager reports
         * ready.
         */
        val isEditing: Boolean
            get() {
                val manager = EditorManager.getInstance(AppUtils.getAppContext())
                val scene = manager.scene
                if (scene == null || scene.getFirstLayer() == null) return false
                if (!manager.isReady) return false
                return true
            }

        /**
         * Posts a FlagUpdateTask on the EventBus. immediate is true after edits and false after a
         * tap on empty space.
         */
        fun notifyRefresh(immediate: Boolean) {
            EventBus.post(FlagUpdateTask(immediate))
        }

        /**
         * Rotates the point in place about the center by the given degrees. (1, 0) about the
         * origin by 90° becomes about (0, 1).
         */
        fun rotatePoint(
            point: PointF,
            centerX: Float,
            centerY: Float,
            degrees: Float
        ) {
            val radians = Math.toRadians(degrees.toDouble())
            val cos = Math.cos(radians).toFloat()
            val sin = Math.sin(radians).toFloat()
            val localX = point.x - centerX
            val localY = point.y - centerY
            point.x = localX * cos + centerX - localY * sin
            point.y = localY * cos + (localX * sin + centerY)
        }
    }
}
