/*
 * Lets a single finger drag face landmark handles over an image preview and writes each move into
 * a ProcessFaceInfo. Landmarks are collected from maskPath into basePoints and mapped through
 * ContainerMatrixState.rectMatrix into adjustPoints. canvasRect is the preview rectangle mapped
 * the same way. onTouchDown picks the nearest handle, and onDetachMove turns finger motion into a
 * screen delta clamped to canvasRect, shifts that handle, calls moveNodes with the delta divided
 * by canvasScale and scale, maps adjustPoints back through invertMatrix and sends a copy of
 * maskPath to the view model. Releasing through onPointerCountChanged(0) or onTouchUp sends a last
 * copy flagged true and clears the drag state, while onScale turns a touch into a pinch that
 * blocks dragging and hides the handles.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import app.container.ContainerMatrixState
import app.edit.viewmodel.MakeupViewModel2
import app.geom.IntSize
import app.image.FeedbackHelper
import app.model.ProcessFaceInfo
import app.model2.Scene
import app.ui.view.DimensionUtils
import selective.ScopeItem
import selective.SelectiveStyle
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import logging.Logger2
import app.editor.adapter.PaintItemTypeResolver.Companion.createAntiAliasPaint
import java.util.ArrayList
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Keeps two parallel lists of the same length: basePoints in preview coordinates and adjustPoints
 * in mapped canvas coordinates. Index i of adjustPoints is both the handle hit-tested in
 * onTouchDown and the case passed to moveNodes. onTouchDown, onDetachMove, onScale,
 * onPointerCountChanged and onTouchEnd return early when hasPoints is false or touchUp is true, so
 * those two flags gate the whole gesture sequence.
 */
class SolleLiaAdjuster :
    BaseTouchHandler(),
    RectUpdateListener {

    /**
     * Starts true. rebuildPoints sets it to whether any landmarks were collected, and onRelease
     * sets it false. While it is false, draw paints nothing, onRegionUpdated skips rebuilding the
     * lists and the guarded touch callbacks do nothing.
     */
    var hasPoints = true  // 点位数据
    /**
     * Set by the first move that goes at least mTouchSlop from the down point, after which the
     * slop is not checked again. Only while it is true and mode is ScopeSingle does a release send
     * the final copy flagged true. It also stops onScale from turning the touch into a pinch.
     * Cleared by onPointerCountChanged(0) and onTouchUp.
     */
    var adjustStarted = false  // 启动微调
    /**
     * Set when the pointer count drops to zero and cleared only by onTouchUp. Between those two
     * calls, onTouchDown, onDetachMove, onScale, onTouchEnd and further onPointerCountChanged
     * calls return at once.
     */
    var touchUp = false
    /**
     * Cleared by onScale so the handles disappear while a pinch runs; onTouchUp sets it back.
     */
    var drawEnabled = true

    /**
     * Set in onTouchEvent to the pixel size of 1 dp; paintStrokeWidth is three times this value.
     */
    var density = 0f  // 像素密度
    /**
     * Set in onTouchEvent to 2 dp in pixels and given to the inherited strokePaint.
     */
    var strokeWidth = 0f  // 线宽
    /**
     * Set in onTouchEvent to 12 dp in pixels, which is also the touch radius before it is capped.
     */
    var handleSize = 0f  // 点尺寸
    /**
     * Derived in onTouchEvent as handleSize / 2f, so a 36 px handle gives 18 px.
     */
    var handleRadius = 0f  // 尺寸的一半
    /**
     * Starts at the inherited iconSize. onTouchEvent replaces it with handleSize capped at
     * iconMargin. onTouchDown passes it to findNearestAdjustPoint as the largest distance at which
     * a handle still counts as hit.
     */
    var touchRadius = iconSize  // 触碰范围
    /**
     * Set in onTouchEvent to density * 3f and given to strokePaint4; with a 1 dp value of 3 px
     * this is 9 px.
     */
    var paintStrokeWidth = 0f  // 画笔线宽

    // Haptic feedback is due on the first move after a point was picked
    var pendingFeedback = false

    /**
     * Receives copies of maskPath through applyCacheInfo, flagged false while dragging and true on
     * release. onRelease nulls it, after which the safe calls skip every commit.
     */
    var viewModel: MakeupViewModel2? = null
    /**
     * Filled from ProcessFaceInfo.collectLandmarks using scale, previewRect and
     * maskPath.croppingRect. After each drag step it is recomputed from adjustPoints through
     * invertMatrix, so both lists stay the same size and describe the same points.
     */
    val basePoints = ArrayList<PointF>()  // 原始坐标
    /**
     * The positions compared with touch coordinates and moved by the screen delta in onDetachMove;
     * each entry is its basePoints entry mapped through rectMatrix.
     */
    val adjustPoints = ArrayList<PointF>()  // 微调坐标
    /**
     * Set from the ScopeItem startRect in onTouchEvent or from the rectangle given to
     * onRegionUpdated. It feeds scale, landmark collection and canvasRect.
     */
    val previewRect = RectF()  // 预览尺寸
    /**
     * Written only by mapRect, and every call here passes previewRect. onDetachMove keeps the
     * dragged handle inside it.
     */
    val canvasRect = RectF()  // 画布尺寸
    /**
     * Index into adjustPoints of the handle being dragged, or -1 for none. onTouchDown sets it
     * from findNearestAdjustPoint, and both release paths reset it to -1.
     */
    var selectedIndex = -1
    /**
     * Preview size divided by scene size along the scene's longer side, taking width when width >=
     * height. onDetachMove divides the screen delta by it before calling moveNodes.
     */
    var scale = 1f  // 坐标系的缩放
    /**
     * Scale of the current request item, re-read from BaseView.requestManager on each touch down
     * and each drag step. The screen delta is divided by it as well.
     */
    var canvasScale = 1f  // 画布的缩放

    /**
     * Called from draw with a PointMarkerDrawAction that receives the canvas and this adjuster.
     */
    val drawer = CanvasSaveBlock2()  // 绘制 Action
    /**
     * Anti-aliased stroke paint that onTouchEvent sets to white with paintStrokeWidth.
     */
    val strokePaint4 = createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }

    /**
     * Scratch arrays reused by every mapPoint call, one for the input point and one for the mapped
     * point.
     */
    val pointBuf = FloatArray(2)
    val mappedBuf = FloatArray(2)

    /**
     * Scratch arrays for mapRect, holding the top-left and bottom-right corners as two x, y pairs.
     */
    val rectBuf = FloatArray(4)
    val mappedRectBuf = FloatArray(4)
    /**
     * Where the finger went down; onDetachMove measures the touch slop from here, and onTouchUp
     * zeroes it.
     */
    var mDownX = 0f
    var mDownY = 0f
    /**
     * Reference position for the next incremental delta, where -1 in both means not yet set. The
     * first drag step past the slop sets it, and onTouchUp puts it back to -1.
     */
    var startX = -1f
    var startY = -1f
    /**
     * Default slop in pixels, used until onTouchEvent replaces it with the system's scaled touch
     * slop.
     */
    var mTouchSlop = 20f
    /**
     * Copy of the dragged handle's position after each drag step, reset to (0, 0) on release.
     */
    val lastPoint = PointF()
    /**
     * Screen-space delta of the current drag step. It is zeroed at the start of each step, so a
     * step that moves nothing skips the commit.
     */
    var tranX = 0f
    var tranY = 0f
    /**
     * Landmark data that moveNodes edits in place. rebuildPoints replaces it, and onRegionUpdated
     * reads it to rebuild the lists.
     */
    var maskPath = ProcessFaceInfo()
    /**
     * True from onScale until a release. It blocks dragging in onDetachMove and is what
     * isAdjustable and isDraggable return.
     */
    var gestureActive = false

    /**
     * Both this and isDraggable report gestureActive, so they are true only between an onScale
     * that started a pinch and the next release.
     */
    override fun isAdjustable(): Boolean {
        return gestureActive
    }

    override fun isDraggable(): Boolean {
        return gestureActive
    }


    /**
     * Runs when the preview region changes. It stores the new preview rectangle, recomputes scale
     * and canvasRect, and, when landmarks exist, rebuilds both lists from maskPath and asks the GL
     * view to redraw. A 1080 x 1920 scene is taller than wide, so scale uses heights: a preview
     * 960 px high gives 960 / 1920 = 0.5.
     */
    override fun onRegionUpdated(previewRect: RectF, previewContainer: IntSize, containerItem: Scene) {
        this.previewRect.set(previewRect)
        // The same width >= height test picks the preview side here and the scene side in the
        // divisor below, so both sides of the ratio match; a square scene uses widths.
        val denom = if (containerItem.width >= containerItem.height) previewRect.width() else {
            previewRect.height()
        }
        scale = denom / (if (containerItem.width >= containerItem.height) containerItem.width else containerItem.height)
        // canvasRect is refreshed before the hasPoints return, so the drag bounds follow the
        // region even when there are no points.
        mapRect(ContainerMatrixState.rectMatrix, previewRect)
        if (!hasPoints) return
        // Both lists are cleared and refilled together, keeping the index pairing that
        // onDetachMove relies on when it maps adjustPoints[i] back into basePoints[i].
        basePoints.clear()
        adjustPoints.clear()
        basePoints.addAll(ProcessFaceInfo.collectLandmarks(maskPath, scale, previewRect, maskPath.croppingRect))
        // Gives adjustPoints one separate PointF per base point. The loop below overwrites each
        // with its mapped position, so the mapping never changes basePoints itself.
        basePoints.forEach { adjustPoints.add(PointF(it.x, it.y)) }
        // Mapping through rectMatrix turns each preview-space landmark into the canvas space used
        // for hit tests and drag bounds.
        basePoints.forEachIndexed { i, point ->
            mapPoint(ContainerMatrixState.rectMatrix, point, adjustPoints[i])
        }
        // Requests a redraw so draw shows the rebuilt handles.
        GLTouchManager.getInstance().invalidateView()
    }


    // 绘制
    override fun draw(canvas: Canvas) {
        // Nothing is drawn without landmarks, or while a pinch has cleared drawEnabled.
        if (!hasPoints || !drawEnabled) {
            return
        }
        drawer.invoke(canvas, PointMarkerDrawAction(canvas, this))
    }

    /**
     * Taps change nothing; a handle is chosen in onTouchDown instead.
     */
    override fun onDetachTap(event2: PointF, x: Float, y: Float) {
    }

    /**
     * Rotation and scale motion leave the landmarks alone; a pinch only sets flags through
     * onScale.
     */
    override fun onScaleRotateMove(
        event2: PointF,
        angleDelta: Float,
        scaleDelta: Float,
        totalDistanceX: Float,
        totalDistanceY: Float
    ) {
    }

    /**
     * Layout moves leave the landmarks alone.
     */
    override fun onLayoutMove(
        event2: PointF,
        distanceX: Float,
        distanceY: Float,
        totalDistanceX: Float,
        totalDistanceY: Float
    ) {
    }

    /**
     * Drag step for the selected handle. It treats totalDistanceX and totalDistanceY as the
     * finger's current position, in the same space as mDownX and canvasRect. It waits for the
     * touch slop, computes a screen delta from startX and startY, and clamps it at canvasRect. It
     * then moves the landmarks in maskPath, shifts the handle in adjustPoints and sends an interim
     * copy to the view model.
     */
    override fun onDetachMove(
        event2: PointF,
        distanceX: Float,
        distanceY: Float,
        totalDistanceX: Float,
        totalDistanceY: Float
    ) {
        // A pinch in progress (gestureActive) or a finished pointer sequence (touchUp) blocks
        // point dragging. So does the absence of landmarks or of a selected handle.
        if (!hasPoints || touchUp || gestureActive || selectedIndex !in adjustPoints.indices) return
        // The slop test runs only until the drag starts. With a slop of 24 and a down point of
        // (100, 100), a move to (110, 115) is about 18 away and is ignored, while (120, 120) is
        // about 28 away and starts the drag.
        if (!adjustStarted) {
            val dx = totalDistanceX - mDownX
            val dy = totalDistanceY - mDownY
            if (sqrt(dx.toDouble().pow(2.0) + dy.toDouble().pow(2.0)) < mTouchSlop) {
                return
            }
        }
        adjustStarted = true
        tranX = 0f
        tranY = 0f
        // The first step past the slop seeds the reference from the current position rather than
        // from mDownX. The distance covered during the slop is therefore not applied and the
        // handle does not jump; inside the canvas that first step yields a zero delta.
        if (startX < 0 && startY < 0) {
            startX = totalDistanceX
            startY = totalDistanceY
            Logger2.log(
                4,
                "GLSolleLiaMakeupAdjust",
                "onHeightMove: first touch eventX = $totalDistanceX, eventY = $totalDistanceY"
            )
            Logger2.log(
                4,
                "GLSolleLiaMakeupAdjust",
                "onHeightMove init adjust point = ${adjustPoints[selectedIndex]}"
            )
        }
        // Haptic feedback fires at most once per touch down, on the first step that gets this far.
        if (pendingFeedback) {
            FeedbackHelper.performFeedback(BaseView.appContext)
            pendingFeedback = false
        }

        // The !! throws when the request manager has no current item.
        canvasScale = BaseView.requestManager.currentItem!!.scale
        Logger2.log(
            4,
            "GLSolleLiaMakeupAdjust",
            "onHeightMove: eventX = $totalDistanceX, eventY = $totalDistanceY, nowTouchY = $startY, canvasRect = $canvasRect"
        )
        // Inside the canvas, the full delta since the last step is used and the reference advances
        // to the finger.
        if (canvasRect.contains(totalDistanceX, totalDistanceY)) {
            tranX = totalDistanceX - startX
            tranY = totalDistanceY - startY
            Logger2.log(4, "GLSolleLiaMakeupAdjust", "onHeightMove: _tranX = $tranX, _tranY = $tranY")
            startX = totalDistanceX
            startY = totalDistanceY
            val index = selectedIndex
            // Dividing by canvasScale and scale turns the screen delta into landmark units: tranX
            // 10 with canvasScale 2 and scale 0.25 moves the landmarks by 20.
            moveNodes(index, tranX / canvasScale / scale, tranY / canvasScale / scale, maskPath)
        } else {

            // Outside the canvas, each axis is clamped to the nearest edge. The delta only covers
            // the handle's way to the edge, and the reference point is pinned there. For example,
            // left = 100, a handle and startX at 110 and a finger at 80 give tranX = -10 and
            // startX = 100. A later move to 70 gives 0.
            if (totalDistanceX <= canvasRect.left) {
                tranX = canvasRect.left - startX
                // The reference is pinned at the edge, so when the finger comes back inside, the
                // next delta is measured from the edge: with left = 100, a return to 105 gives
                // tranX = 5.
                startX = canvasRect.left
                Logger2.log(
                    4,
                    "GLSolleLiaMakeupAdjust",
                    "onHeightMove: _tranX = $tranX, _tranY = $tranY"
                )
                if (selectedIndex in adjustPoints.indices) {
                    tranX = canvasRect.left - adjustPoints[selectedIndex].x
                }
            } else if (totalDistanceX >= canvasRect.right) {
                // Mirror of the left case: the handle is moved exactly onto the right edge and the
                // reference is pinned there.
                tranX = canvasRect.right - startX
                startX = canvasRect.right
                Logger2.log(
                    4,
                    "GLSolleLiaMakeupAdjust",
                    "onHeightMove: _tranX = $tranX, _tranY = $tranY"
                )
                if (selectedIndex in adjustPoints.indices) {
                    tranX = canvasRect.right - adjustPoints[selectedIndex].x
                }
            } else {
                // Within the horizontal bounds while outside vertically, x moves freely as in the
                // inside case.
                tranX = totalDistanceX - startX
                startX = totalDistanceX
                Logger2.log(4, "GLSolleLiaMakeupAdjust", "onHeightMove 111 : _tranX = $tranX")
            }

            // The vertical axis is clamped on its own, so a finger beyond a corner pins both axes
            // at once.
            if (totalDistanceY <= canvasRect.top) {
                tranY = canvasRect.top - startY
                startY = canvasRect.top
                Logger2.log(
                    4,
                    "GLSolleLiaMakeupAdjust",
                    "onHeightMove: _tranX = $tranX, _tranY = $tranY"
                )
                if (selectedIndex in adjustPoints.indices) {
                    tranY = canvasRect.top - adjustPoints[selectedIndex].y
                }
            } else if (totalDistanceY >= canvasRect.bottom) {
                tranY = canvasRect.bottom - startY
                startY = canvasRect.bottom
                Logger2.log(
                    4,
                    "GLSolleLiaMakeupAdjust",
                    "onHeightMove: _tranX = $tranX, _tranY = $tranY"
                )
                if (selectedIndex in adjustPoints.indices) {
                    tranY = canvasRect.bottom - adjustPoints[selectedIndex].y
                }
            } else {
                tranY = totalDistanceY - startY
                startY = totalDistanceY
                Logger2.log(4, "GLSolleLiaMakeupAdjust", "onHeightMove 222 : _tranY = $tranY")
            }
            val index = selectedIndex
            // Same conversion to landmark units as in the inside branch.
            moveNodes(index, tranX / canvasScale / scale, tranY / canvasScale / scale, maskPath)

        }

        // No commit happens when neither axis moved, such as on the seeding step or with a finger
        // held outside while the handle already sits on the edge.
        if (tranX != 0f || tranY != 0f) {

            // adjustPoints moves by the unscaled screen delta, while maskPath received the delta
            // divided by canvasScale and scale.
            if (selectedIndex in adjustPoints.indices) {
                adjustPoints[selectedIndex].x += tranX
                adjustPoints[selectedIndex].y += tranY
            }
            Logger2.log(
                4,
                "GLSolleLiaMakeupAdjust",
                "onHeightMove adjust point = ${adjustPoints[selectedIndex]}"
            )
            // Every basePoints entry is rebuilt from its adjustPoints entry through the inverse
            // matrix, not only the dragged one, so the two lists stay in step.
            adjustPoints.forEachIndexed { i, point ->
                mapPoint(ContainerMatrixState.invertMatrix, point, basePoints[i])
            }
            lastPoint.set(adjustPoints[selectedIndex])
            // Interim update flagged false; the release paths send the final copy flagged true.
            viewModel?.applyCacheInfo(maskPath.copy(), false)
        } else {
            // lastPoint is refreshed even when nothing moved.
            lastPoint.set(adjustPoints[selectedIndex])
        }
    }

    /**
     * Sets up the handler when a style is applied. A null style does nothing, and any other style
     * refreshes the container matrix. Only a ScopeItem also sets previewRect from its startRect,
     * recomputes scale, canvasScale, sizes, touch radius, slop, paints and canvasRect, and resets
     * mode to None.
     */
    override fun onTouchEvent(bean: SelectiveStyle?) {
        if (bean == null) return
        // The matrix is refreshed before mapRect below, so canvasRect uses the current transform.
        ContainerMatrixState.refreshContainerMatrix()
        if (bean is ScopeItem) {
            previewRect.set(bean.startRect)
            BaseView.requestManager.currentItem?.let {
                // Same longer-side rule as onRegionUpdated, taken from the current request item:
                // an item 800 wide and 600 high with a preview 400 wide gives 0.5.
                scale = if (it.width >= it.height) {
                    previewRect.width() / it.width
                } else {
                    previewRect.height() / it.height
                }
                canvasScale = BaseView.requestManager.currentItem!!.scale
            }
            // Sizes in pixels converted from dp: 2 dp lines, 12 dp handles, a 1 dp unit and a
            // paint width three times that unit.
            strokeWidth = DimensionUtils.dpToPixels(2f)
            handleSize = DimensionUtils.dpToPixels(12f)
            handleRadius = handleSize / 2f
            density = DimensionUtils.dpToPixels(1f)
            paintStrokeWidth = density * 3f

            // The hit radius is the handle size capped at iconMargin, so a 36 px handle with a 30
            // px margin gives 30.
            touchRadius = handleSize
            if (touchRadius > iconMargin) touchRadius = iconMargin
            mode = TouchEffectState.None
            // Replaces the default slop of 20 with the system's scaled value.
            mTouchSlop = ViewConfiguration.get(BaseView.appContext).scaledTouchSlop.toFloat()
            // strokePaint is the inherited nullable paint and is skipped when null. Inside apply,
            // a bare strokeWidth would name the Paint's own property, hence the
            // this@SolleLiaAdjuster qualifier.
            strokePaint?.apply {
                color = 0xFFFFFFFF.toInt()
                strokeWidth = this@SolleLiaAdjuster.strokeWidth
            }
            strokePaint4.apply {
                color = 0xFFFFFFFF.toInt()
                strokeWidth = this@SolleLiaAdjuster.paintStrokeWidth
            }
            // Recomputed last, after previewRect is set, so canvasRect matches the new preview.
            mapRect(ContainerMatrixState.rectMatrix, previewRect)
        }
    }

    /**
     * After super.onRelease, setting hasPoints false silences drawing and the guarded touch
     * callbacks until rebuildPoints finds landmarks again. A null viewModel drops all further
     * commits. onTouchUp has no such guard and still resets state.
     */
    override fun onRelease() {
        super.onRelease()
        hasPoints = false
        viewModel = null
    }

    /**
     * Starts a touch unless there are no landmarks or the previous sequence ended without
     * onTouchUp. It refreshes canvasScale and canvasRect and stores the down point. Mode becomes
     * Main when the inherited bounds test reports the point outside the preview size or no handle
     * lies within touchRadius, and ScopeSingle when one does.
     */
    override fun onTouchDown(event: PointF, x: Float, y: Float) {
        if (!hasPoints || touchUp) return
        touchUp = false
        pendingFeedback = false

        // The !! throws when there is no current request item.
        canvasScale = BaseView.requestManager.currentItem!!.scale
        mapRect(ContainerMatrixState.rectMatrix, previewRect)
        mDownX = x
        mDownY = y
        if (isOutOfBounds(event, x, y, previewRect.width(), previewRect.height())) {
            mode = TouchEffectState.Main
        } else {
            // x and y are compared with adjustPoints, the mapped positions, not with basePoints.
            val index = findNearestAdjustPoint(adjustPoints, x, y, touchRadius)
            selectedIndex = index
            mode = if (index >= 0) {
                TouchEffectState.ScopeSingle
            } else {
                TouchEffectState.Main
            }
        }
        // Feedback is armed only when a handle was picked; onDetachMove fires it on the first
        // step.
        pendingFeedback = mode == TouchEffectState.ScopeSingle
    }

    /**
     * Ending a touch changes no state here; the commit and reset happen in onPointerCountChanged
     * and onTouchUp.
     */
    override fun onTouchEnd(event: PointF, x: Float, y: Float) {
        if (!hasPoints || touchUp) return
        @Suppress("UNUSED_VARIABLE")
        val state = TouchEffectState.Main
    }

    /**
     * When the last pointer lifts, this sends the final copy if a handle drag had started, resets
     * the selection and sets touchUp. Because mode and adjustStarted are cleared here, onTouchUp
     * does not commit the same drag a second time. drawEnabled, startX and startY are left for
     * onTouchUp to reset.
     */
    override fun onPointerCountChanged(count: Int) {
        if (!hasPoints || touchUp) return

        if (count == 0) {
            if (mode == TouchEffectState.ScopeSingle && adjustStarted) {
                viewModel?.applyCacheInfo(maskPath.copy(), true)
            }
            touchUp = true
            gestureActive = false
            adjustStarted = false
            mode = TouchEffectState.None
            selectedIndex = -1
            lastPoint.set(0f, 0f)
        }
    }

    /**
     * A pinch cannot interrupt a handle drag that is already past the slop. Otherwise this marks
     * the gesture as a pinch, which makes onDetachMove ignore motion, and hides the handles until
     * onTouchUp. A second finger that arrives before the slop is reached therefore turns the touch
     * into a pinch.
     */
    override fun onScale(distance: Float) {
        if (!hasPoints || touchUp) return
        if (mode == TouchEffectState.ScopeSingle && adjustStarted) return
        gestureActive = true
        drawEnabled = false
    }

    /**
     * Final reset for a touch sequence, with no hasPoints guard. It commits only if
     * onPointerCountChanged(0) did not already do so. It clears every drag flag including touchUp,
     * shows the handles again, returns the down and reference points to their unset values and
     * resets the shared container state.
     */
    override fun onTouchUp(x: Float, y: Float) {
        if (mode == TouchEffectState.ScopeSingle && adjustStarted) {
            viewModel?.applyCacheInfo(maskPath.copy(), true)
        }
        touchUp = false
        gestureActive = false
        adjustStarted = false
        mode = TouchEffectState.None
        selectedIndex = -1
        lastPoint.set(0f, 0f)
        drawEnabled = true
        mDownX = 0f
        mDownY = 0f
        // -1 lets the next drag seed a fresh reference.
        startX = -1f
        startY = -1f
        ContainerMatrixState.resetContainerState()
    }



    /**
     * Linear scan for the point with the smallest Euclidean distance to (x, y); the strict < keeps
     * the earliest index on ties. The result is -1 when the list is empty, because the distance
     * stays Float.MAX_VALUE, or when the closest point is farther than radius. A distance exactly
     * equal to radius still hits. Points (0, 0) and (10, 0), touch (7, 0) and radius 5 give index
     * 1 at distance 3.
     */
    private fun findNearestAdjustPoint(
        points: List<PointF>,
        x: Float,
        y: Float,
        radius: Float
    ): Int {
        var bestIndex = -1
        var bestDistance = Float.MAX_VALUE
        points.forEachIndexed { index, point ->
            val dist = hypot((x - point.x).toDouble(), (y - point.y).toDouble()).toFloat()
            if (dist < bestDistance) {
                bestDistance = dist
                bestIndex = index
            }
        }
        return if (bestDistance > radius) -1 else bestIndex
    }

    /**
     * Maps one point through matrix into dst. The coordinates are copied into pointBuf first, so
     * src and dst may be the same object.
     */
    fun mapPoint(matrix: Matrix, src: PointF, dst: PointF) {
        pointBuf[0] = src.x
        pointBuf[1] = src.y
        matrix.mapPoints(mappedBuf, pointBuf)
        dst.set(mappedBuf[0], mappedBuf[1])
    }

    /**
     * Maps only the top-left and bottom-right corners and stores them in canvasRect as left, top,
     * right and bottom in that order, whatever src is. The result equals the mapped rectangle for
     * a matrix that only translates and scales by positive factors.
     */
    fun mapRect(matrix: Matrix, src: RectF) {
        rectBuf[0] = src.left
        rectBuf[1] = src.top
        rectBuf[2] = src.right
        rectBuf[3] = src.bottom
        matrix.mapPoints(mappedRectBuf, rectBuf)
        canvasRect.set(
            mappedRectBuf[0],
            mappedRectBuf[1],
            mappedRectBuf[2],
            mappedRectBuf[3]
        )
    }

    /**
     * Replaces maskPath with src and rebuilds both lists from it, using the scale and previewRect
     * left by the last onTouchEvent or onRegionUpdated.
     */
    fun rebuildPoints(src: ProcessFaceInfo) {
        basePoints.clear()
        adjustPoints.clear()
        // maskPath now refers to src itself, so later drags edit src in place through moveNodes.
        maskPath = src
        basePoints.addAll(ProcessFaceInfo.collectLandmarks(src, scale, previewRect, src.croppingRect))
        basePoints.forEach { adjustPoints.add(PointF(it.x, it.y)) }
        // Both lists always have the same size here, so this is true exactly when collectLandmarks
        // returned points. It can turn handling back on after onRelease.
        hasPoints = basePoints.isNotEmpty() && adjustPoints.isNotEmpty()
        basePoints.forEachIndexed { i, point ->
            mapPoint(ContainerMatrixState.rectMatrix, point, adjustPoints[i])
        }
        GLTouchManager.getInstance().invalidateView()
    }

    companion object {

        // Moves the touched anchor point by (dx, dy); its neighbours follow with smaller shares of the offset
        @JvmStatic
        fun moveNodes(index: Int, dx: Float, dy: Float, maskPath: ProcessFaceInfo) {
            // Dispatches on the handle index: 0 to 9 contour ring, 10 to 13 noseBridge, 14 to 17
            // noseBottom, 18 to 25 leftEye, 26 to 33 rightEye, 34 to 37 irises, 38 to 47 innerLip
            // and 48 to 55 outerLip. Any other index changes nothing. Each case uses fixed
            // positions, so contourPoints needs at least 95 entries, noseBridge and noseBottom 20,
            // each eye 24, innerLip 22, outerLip 16 and each iris 5.
            when (index) {
                in 0..9 -> {
                    // Contour handles sit on the even entries 0 to 18 of a closed ring of 20:
                    // handle 3 moves entry 6 fully and entries 5 and 7 by half. Handle 0 wraps, so
                    // its previous neighbour is 19. Each odd entry lies between two handles and
                    // gets half from each, a full offset when both move alike.
                    val anchor = index * 2
                    val previous = if (index == 0) 19 else anchor - 1
                    maskPath.contourPoints[anchor].x += dx
                    maskPath.contourPoints[anchor].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.contourPoints[previous].x += halfX
                    maskPath.contourPoints[previous].y += halfY
                    maskPath.contourPoints[anchor + 1].x += halfX
                    maskPath.contourPoints[anchor + 1].y += halfY
                }

                // Anchor noseBridge[0] moves fully, and the five points on each side fall off by
                // sixths: dx = 12 adds 10, 8, 6, 4 and 2 to entries 19 down to 15 and to entries 1
                // up to 5. noseBridge is a ring of 20 with anchors at 0, 6, 10 and 14. Between two
                // anchors the two shares add to one, e.g. entry 1 gets 5/6 here and 1/6 from
                // handle 11.
                10 -> {
                    maskPath.noseBridge[0].x += dx
                    maskPath.noseBridge[0].y += dy
                    val sixthX = dx / 6
                    val sixthY = dy / 6
                    maskPath.noseBridge[19].x += sixthX * 5
                    maskPath.noseBridge[19].y += sixthY * 5
                    maskPath.noseBridge[18].x += sixthX * 4
                    maskPath.noseBridge[18].y += sixthY * 4
                    maskPath.noseBridge[17].x += sixthX * 3
                    maskPath.noseBridge[17].y += sixthY * 3
                    maskPath.noseBridge[16].x += sixthX * 2
                    maskPath.noseBridge[16].y += sixthY * 2
                    maskPath.noseBridge[15].x += sixthX
                    maskPath.noseBridge[15].y += sixthY
                    maskPath.noseBridge[1].x += sixthX * 5
                    maskPath.noseBridge[1].y += sixthY * 5
                    maskPath.noseBridge[2].x += sixthX * 4
                    maskPath.noseBridge[2].y += sixthY * 4
                    maskPath.noseBridge[3].x += sixthX * 3
                    maskPath.noseBridge[3].y += sixthY * 3
                    maskPath.noseBridge[4].x += sixthX * 2
                    maskPath.noseBridge[4].y += sixthY * 2
                    maskPath.noseBridge[5].x += sixthX
                    maskPath.noseBridge[5].y += sixthY
                    // Contour entries 20 to 28 follow the same pattern. 20 is this handle's own
                    // point, 21 is shared by halves with handle 11, and 27 and 28 split in thirds
                    // with handle 13.
                    maskPath.contourPoints[20].x += dx
                    maskPath.contourPoints[20].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.contourPoints[28].x += thirdX * 2
                    maskPath.contourPoints[28].y += thirdY * 2
                    maskPath.contourPoints[27].x += thirdX
                    maskPath.contourPoints[27].y += thirdY
                    maskPath.contourPoints[21].x += dx / 2
                    maskPath.contourPoints[21].y += dy / 2
                }

                // Anchor noseBridge[6] gives sixths toward anchor 0 (entries 5 to 1) and quarters
                // toward anchor 10 (entries 7 to 9), matching the shares those handles give from
                // the other side.
                11 -> {
                    maskPath.noseBridge[6].x += dx
                    maskPath.noseBridge[6].y += dy
                    val sixthX = dx / 6
                    val sixthY = dy / 6
                    maskPath.noseBridge[5].x += sixthX * 5
                    maskPath.noseBridge[5].y += sixthY * 5
                    maskPath.noseBridge[4].x += sixthX * 4
                    maskPath.noseBridge[4].y += sixthY * 4
                    maskPath.noseBridge[3].x += sixthX * 3
                    maskPath.noseBridge[3].y += sixthY * 3
                    maskPath.noseBridge[2].x += sixthX * 2
                    maskPath.noseBridge[2].y += sixthY * 2
                    maskPath.noseBridge[1].x += sixthX
                    maskPath.noseBridge[1].y += sixthY
                    val quarterX = dx / 4
                    val quarterY = dy / 4
                    maskPath.noseBridge[7].x += quarterX * 3
                    maskPath.noseBridge[7].y += quarterY * 3
                    maskPath.noseBridge[8].x += quarterX * 2
                    maskPath.noseBridge[8].y += quarterY * 2
                    maskPath.noseBridge[9].x += quarterX
                    maskPath.noseBridge[9].y += quarterY
                    maskPath.contourPoints[22].x += dx
                    maskPath.contourPoints[22].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.contourPoints[21].x += halfX
                    maskPath.contourPoints[21].y += halfY
                    maskPath.contourPoints[23].x += halfX
                    maskPath.contourPoints[23].y += halfY
                }

                // Anchor noseBridge[10] gives quarters on both sides; entry 9 gets 3/4 here and
                // 1/4 from handle 11.
                12 -> {
                    maskPath.noseBridge[10].x += dx
                    maskPath.noseBridge[10].y += dy
                    val quarterX = dx / 4
                    val quarterY = dy / 4
                    maskPath.noseBridge[9].x += quarterX * 3
                    maskPath.noseBridge[9].y += quarterY * 3
                    maskPath.noseBridge[8].x += quarterX * 2
                    maskPath.noseBridge[8].y += quarterY * 2
                    maskPath.noseBridge[7].x += quarterX
                    maskPath.noseBridge[7].y += quarterY
                    maskPath.noseBridge[11].x += quarterX * 3
                    maskPath.noseBridge[11].y += quarterY * 3
                    maskPath.noseBridge[12].x += quarterX * 2
                    maskPath.noseBridge[12].y += quarterY * 2
                    maskPath.noseBridge[13].x += quarterX
                    maskPath.noseBridge[13].y += quarterY
                    maskPath.contourPoints[24].x += dx
                    maskPath.contourPoints[24].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.contourPoints[23].x += halfX
                    maskPath.contourPoints[23].y += halfY
                    maskPath.contourPoints[25].x += halfX
                    maskPath.contourPoints[25].y += halfY
                }

                // Anchor noseBridge[14] gives quarters back to entry 11 and sixths on to entry 19,
                // the counterpart of handle 10's shares. Contour 26 moves fully, and 27 and 28
                // take thirds mirrored from handle 10.
                13 -> {
                    maskPath.noseBridge[14].x += dx
                    maskPath.noseBridge[14].y += dy
                    val quarterX = dx / 4
                    val quarterY = dy / 4
                    maskPath.noseBridge[13].x += quarterX * 3
                    maskPath.noseBridge[13].y += quarterY * 3
                    maskPath.noseBridge[12].x += quarterX * 2
                    maskPath.noseBridge[12].y += quarterY * 2
                    maskPath.noseBridge[11].x += quarterX
                    maskPath.noseBridge[11].y += quarterY
                    val sixthX = dx / 6
                    val sixthY = dy / 6
                    maskPath.noseBridge[15].x += sixthX * 5
                    maskPath.noseBridge[15].y += sixthY * 5
                    maskPath.noseBridge[16].x += sixthX * 4
                    maskPath.noseBridge[16].y += sixthY * 4
                    maskPath.noseBridge[17].x += sixthX * 3
                    maskPath.noseBridge[17].y += sixthY * 3
                    maskPath.noseBridge[18].x += sixthX * 2
                    maskPath.noseBridge[18].y += sixthY * 2
                    maskPath.noseBridge[19].x += sixthX
                    maskPath.noseBridge[19].y += sixthY
                    maskPath.contourPoints[26].x += dx
                    maskPath.contourPoints[26].y += dy
                    maskPath.contourPoints[25].x += dx / 2
                    maskPath.contourPoints[25].y += dy / 2
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.contourPoints[27].x += thirdX * 2
                    maskPath.contourPoints[27].y += thirdY * 2
                    maskPath.contourPoints[28].x += thirdX
                    maskPath.contourPoints[28].y += thirdY
                }

                // Nose bottom uses the same ring scheme with 20 points and anchors at 0, 4, 10 and
                // 16. This handle gives quarters toward 4 and toward 16, moves contour 29 fully
                // and moves 30 and 37 by halves.
                14 -> {
                    maskPath.noseBottom[0].x += dx
                    maskPath.noseBottom[0].y += dy
                    val quarterX = dx / 4
                    val quarterY = dy / 4
                    maskPath.noseBottom[19].x += quarterX * 3
                    maskPath.noseBottom[19].y += quarterY * 3
                    maskPath.noseBottom[18].x += quarterX * 2
                    maskPath.noseBottom[18].y += quarterY * 2
                    maskPath.noseBottom[17].x += quarterX
                    maskPath.noseBottom[17].y += quarterY
                    maskPath.noseBottom[1].x += quarterX * 3
                    maskPath.noseBottom[1].y += quarterY * 3
                    maskPath.noseBottom[2].x += quarterX * 2
                    maskPath.noseBottom[2].y += quarterY * 2
                    maskPath.noseBottom[3].x += quarterX
                    maskPath.noseBottom[3].y += quarterY
                    maskPath.contourPoints[29].x += dx
                    maskPath.contourPoints[29].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.contourPoints[30].x += halfX
                    maskPath.contourPoints[30].y += halfY
                    maskPath.contourPoints[37].x += halfX
                    maskPath.contourPoints[37].y += halfY
                }

                // Anchor noseBottom[4] gives quarters back to entry 1 and sixths on to entry 9.
                15 -> {
                    maskPath.noseBottom[4].x += dx
                    maskPath.noseBottom[4].y += dy
                    val quarterX = dx / 4
                    val quarterY = dy / 4
                    maskPath.noseBottom[3].x += quarterX * 3
                    maskPath.noseBottom[3].y += quarterY * 3
                    maskPath.noseBottom[2].x += quarterX * 2
                    maskPath.noseBottom[2].y += quarterY * 2
                    maskPath.noseBottom[1].x += quarterX
                    maskPath.noseBottom[1].y += quarterY
                    val sixthX = dx / 6
                    val sixthY = dy / 6
                    maskPath.noseBottom[5].x += sixthX * 5
                    maskPath.noseBottom[5].y += sixthY * 5
                    maskPath.noseBottom[6].x += sixthX * 4
                    maskPath.noseBottom[6].y += sixthY * 4
                    maskPath.noseBottom[7].x += sixthX * 3
                    maskPath.noseBottom[7].y += sixthY * 3
                    maskPath.noseBottom[8].x += sixthX * 2
                    maskPath.noseBottom[8].y += sixthY * 2
                    maskPath.noseBottom[9].x += sixthX
                    maskPath.noseBottom[9].y += sixthY
                    maskPath.contourPoints[31].x += dx
                    maskPath.contourPoints[31].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.contourPoints[30].x += halfX
                    maskPath.contourPoints[30].y += halfY
                    maskPath.contourPoints[32].x += halfX
                    maskPath.contourPoints[32].y += halfY
                }

                // Anchor noseBottom[10] gives sixths on both sides; entry 5 gets 1/6 here and 5/6
                // from handle 15.
                16 -> {
                    maskPath.noseBottom[10].x += dx
                    maskPath.noseBottom[10].y += dy
                    val sixthX = dx / 6
                    val sixthY = dy / 6
                    maskPath.noseBottom[9].x += sixthX * 5
                    maskPath.noseBottom[9].y += sixthY * 5
                    maskPath.noseBottom[8].x += sixthX * 4
                    maskPath.noseBottom[8].y += sixthY * 4
                    maskPath.noseBottom[7].x += sixthX * 3
                    maskPath.noseBottom[7].y += sixthY * 3
                    maskPath.noseBottom[6].x += sixthX * 2
                    maskPath.noseBottom[6].y += sixthY * 2
                    maskPath.noseBottom[5].x += sixthX
                    maskPath.noseBottom[5].y += sixthY
                    maskPath.noseBottom[11].x += sixthX * 5
                    maskPath.noseBottom[11].y += sixthY * 5
                    maskPath.noseBottom[12].x += sixthX * 4
                    maskPath.noseBottom[12].y += sixthY * 4
                    maskPath.noseBottom[13].x += sixthX * 3
                    maskPath.noseBottom[13].y += sixthY * 3
                    maskPath.noseBottom[14].x += sixthX * 2
                    maskPath.noseBottom[14].y += sixthY * 2
                    maskPath.noseBottom[15].x += sixthX
                    maskPath.noseBottom[15].y += sixthY
                    maskPath.contourPoints[33].x += dx
                    maskPath.contourPoints[33].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.contourPoints[32].x += halfX
                    maskPath.contourPoints[32].y += halfY
                    // Contour 34 and 35 take two thirds and one third, mirroring the shares anchor
                    // 17 gives them from the other side.
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.contourPoints[34].x += thirdX * 2
                    maskPath.contourPoints[34].y += thirdY * 2
                    maskPath.contourPoints[35].x += thirdX
                    maskPath.contourPoints[35].y += thirdY
                }

                // Anchor noseBottom[16] gives sixths back to entry 11 and quarters on to 19,
                // closing the ring with handle 14.
                17 -> {
                    maskPath.noseBottom[16].x += dx
                    maskPath.noseBottom[16].y += dy
                    val sixthX = dx / 6
                    val sixthY = dy / 6
                    maskPath.noseBottom[15].x += sixthX * 5
                    maskPath.noseBottom[15].y += sixthY * 5
                    maskPath.noseBottom[14].x += sixthX * 4
                    maskPath.noseBottom[14].y += sixthY * 4
                    maskPath.noseBottom[13].x += sixthX * 3
                    maskPath.noseBottom[13].y += sixthY * 3
                    maskPath.noseBottom[12].x += sixthX * 2
                    maskPath.noseBottom[12].y += sixthY * 2
                    maskPath.noseBottom[11].x += sixthX
                    maskPath.noseBottom[11].y += sixthY
                    val quarterX = dx / 4
                    val quarterY = dy / 4
                    maskPath.noseBottom[17].x += quarterX * 3
                    maskPath.noseBottom[17].y += quarterY * 3
                    maskPath.noseBottom[18].x += quarterX * 2
                    maskPath.noseBottom[18].y += quarterY * 2
                    maskPath.noseBottom[19].x += quarterX
                    maskPath.noseBottom[19].y += quarterY
                    maskPath.contourPoints[36].x += dx
                    maskPath.contourPoints[36].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.contourPoints[35].x += thirdX * 2
                    maskPath.contourPoints[35].y += thirdY * 2
                    maskPath.contourPoints[34].x += thirdX
                    maskPath.contourPoints[34].y += thirdY
                    maskPath.contourPoints[37].x += dx / 2
                    maskPath.contourPoints[37].y += dy / 2
                }

                // Each left-eye handle moves one of the anchors 0, 3, ... 21 of a 24-point ring
                // fully, and the two points on each side by 2/3 and 1/3. Each in-between point
                // thus gets 2/3 from its nearer anchor and 1/3 from the other, adding to one.
                // Handle 18 wraps to entries 23 and 22, and also moves contour 38 fully and
                // contour 49 and 39 by a third.
                18 -> {
                    maskPath.leftEye[0].x += dx
                    maskPath.leftEye[0].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[23].x += thirdX * 2
                    maskPath.leftEye[23].y += thirdY * 2
                    maskPath.leftEye[22].x += thirdX
                    maskPath.leftEye[22].y += thirdY
                    maskPath.leftEye[1].x += thirdX * 2
                    maskPath.leftEye[1].y += thirdY * 2
                    maskPath.leftEye[2].x += thirdX
                    maskPath.leftEye[2].y += thirdY
                    maskPath.contourPoints[38].x += dx
                    maskPath.contourPoints[38].y += dy
                    maskPath.contourPoints[49].x += thirdX
                    maskPath.contourPoints[49].y += thirdY
                    maskPath.contourPoints[39].x += thirdX
                    maskPath.contourPoints[39].y += thirdY
                }

                // Handle 19 moves contour 39 and 40 by two thirds each, with no contour entry
                // moved fully.
                19 -> {
                    maskPath.leftEye[3].x += dx
                    maskPath.leftEye[3].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[2].x += thirdX * 2
                    maskPath.leftEye[2].y += thirdY * 2
                    maskPath.leftEye[1].x += thirdX
                    maskPath.leftEye[1].y += thirdY
                    maskPath.leftEye[4].x += thirdX * 2
                    maskPath.leftEye[4].y += thirdY * 2
                    maskPath.leftEye[5].x += thirdX
                    maskPath.leftEye[5].y += thirdY
                    maskPath.contourPoints[39].x += thirdX * 2
                    maskPath.contourPoints[39].y += thirdY * 2
                    maskPath.contourPoints[40].x += thirdX * 2
                    maskPath.contourPoints[40].y += thirdY * 2
                }

                20 -> {
                    maskPath.leftEye[6].x += dx
                    maskPath.leftEye[6].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[5].x += thirdX * 2
                    maskPath.leftEye[5].y += thirdY * 2
                    maskPath.leftEye[4].x += thirdX
                    maskPath.leftEye[4].y += thirdY
                    maskPath.leftEye[7].x += thirdX * 2
                    maskPath.leftEye[7].y += thirdY * 2
                    maskPath.leftEye[8].x += thirdX
                    maskPath.leftEye[8].y += thirdY
                    maskPath.contourPoints[41].x += thirdX * 2
                    maskPath.contourPoints[41].y += thirdY * 2
                    maskPath.contourPoints[40].x += thirdX * 2
                    maskPath.contourPoints[40].y += thirdY * 2
                    maskPath.contourPoints[42].x += thirdX * 2
                    maskPath.contourPoints[42].y += thirdY * 2
                }

                21 -> {
                    maskPath.leftEye[9].x += dx
                    maskPath.leftEye[9].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[8].x += thirdX * 2
                    maskPath.leftEye[8].y += thirdY * 2
                    maskPath.leftEye[7].x += thirdX
                    maskPath.leftEye[7].y += thirdY
                    maskPath.leftEye[10].x += thirdX * 2
                    maskPath.leftEye[10].y += thirdY * 2
                    maskPath.leftEye[11].x += thirdX
                    maskPath.leftEye[11].y += thirdY
                    maskPath.contourPoints[42].x += thirdX * 2
                    maskPath.contourPoints[42].y += thirdY * 2
                    maskPath.contourPoints[43].x += thirdX * 2
                    maskPath.contourPoints[43].y += thirdY * 2
                }

                // Handle 22 moves contour 44 fully and 43 and 45 by a third, as handle 18 does
                // around 38.
                22 -> {
                    maskPath.leftEye[12].x += dx
                    maskPath.leftEye[12].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[11].x += thirdX * 2
                    maskPath.leftEye[11].y += thirdY * 2
                    maskPath.leftEye[10].x += thirdX
                    maskPath.leftEye[10].y += thirdY
                    maskPath.leftEye[13].x += thirdX * 2
                    maskPath.leftEye[13].y += thirdY * 2
                    maskPath.leftEye[14].x += thirdX
                    maskPath.leftEye[14].y += thirdY
                    maskPath.contourPoints[44].x += dx
                    maskPath.contourPoints[44].y += dy
                    maskPath.contourPoints[43].x += thirdX
                    maskPath.contourPoints[43].y += thirdY
                    maskPath.contourPoints[45].x += thirdX
                    maskPath.contourPoints[45].y += thirdY
                }

                23 -> {
                    maskPath.leftEye[15].x += dx
                    maskPath.leftEye[15].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[14].x += thirdX * 2
                    maskPath.leftEye[14].y += thirdY * 2
                    maskPath.leftEye[13].x += thirdX
                    maskPath.leftEye[13].y += thirdY
                    maskPath.leftEye[16].x += thirdX * 2
                    maskPath.leftEye[16].y += thirdY * 2
                    maskPath.leftEye[17].x += thirdX
                    maskPath.leftEye[17].y += thirdY
                    maskPath.contourPoints[44].x += thirdX * 2
                    maskPath.contourPoints[44].y += thirdY * 2
                    maskPath.contourPoints[45].x += thirdX * 2
                    maskPath.contourPoints[45].y += thirdY * 2
                }

                24 -> {
                    maskPath.leftEye[18].x += dx
                    maskPath.leftEye[18].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[17].x += thirdX * 2
                    maskPath.leftEye[17].y += thirdY * 2
                    maskPath.leftEye[16].x += thirdX
                    maskPath.leftEye[16].y += thirdY
                    maskPath.leftEye[19].x += thirdX * 2
                    maskPath.leftEye[19].y += thirdY * 2
                    maskPath.leftEye[20].x += thirdX
                    maskPath.leftEye[20].y += thirdY
                    maskPath.contourPoints[47].x += dx
                    maskPath.contourPoints[47].y += dy
                    maskPath.contourPoints[46].x += thirdX
                    maskPath.contourPoints[46].y += thirdY
                    maskPath.contourPoints[48].x += thirdX
                    maskPath.contourPoints[48].y += thirdY
                }

                25 -> {
                    maskPath.leftEye[21].x += dx
                    maskPath.leftEye[21].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.leftEye[20].x += thirdX * 2
                    maskPath.leftEye[20].y += thirdY * 2
                    maskPath.leftEye[19].x += thirdX
                    maskPath.leftEye[19].y += thirdY
                    maskPath.leftEye[22].x += thirdX * 2
                    maskPath.leftEye[22].y += thirdY * 2
                    maskPath.leftEye[23].x += thirdX
                    maskPath.leftEye[23].y += thirdY
                    maskPath.contourPoints[48].x += thirdX * 2
                    maskPath.contourPoints[48].y += thirdY * 2
                    maskPath.contourPoints[49].x += thirdX * 2
                    maskPath.contourPoints[49].y += thirdY * 2
                }

                // The right eye repeats the left-eye scheme on rightEye and on contour entries 50
                // to 61.
                26 -> {
                    maskPath.rightEye[0].x += dx
                    maskPath.rightEye[0].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[23].x += thirdX * 2
                    maskPath.rightEye[23].y += thirdY * 2
                    maskPath.rightEye[22].x += thirdX
                    maskPath.rightEye[22].y += thirdY
                    maskPath.rightEye[1].x += thirdX * 2
                    maskPath.rightEye[1].y += thirdY * 2
                    maskPath.rightEye[2].x += thirdX
                    maskPath.rightEye[2].y += thirdY
                    maskPath.contourPoints[50].x += dx
                    maskPath.contourPoints[50].y += dy
                    maskPath.contourPoints[61].x += thirdX
                    maskPath.contourPoints[61].y += thirdY
                    maskPath.contourPoints[51].x += thirdX
                    maskPath.contourPoints[51].y += thirdY
                }

                27 -> {
                    maskPath.rightEye[3].x += dx
                    maskPath.rightEye[3].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[2].x += thirdX * 2
                    maskPath.rightEye[2].y += thirdY * 2
                    maskPath.rightEye[1].x += thirdX
                    maskPath.rightEye[1].y += thirdY
                    maskPath.rightEye[4].x += thirdX * 2
                    maskPath.rightEye[4].y += thirdY * 2
                    maskPath.rightEye[5].x += thirdX
                    maskPath.rightEye[5].y += thirdY
                    maskPath.contourPoints[51].x += thirdX * 2
                    maskPath.contourPoints[51].y += thirdY * 2
                    maskPath.contourPoints[52].x += thirdX * 2
                    maskPath.contourPoints[52].y += thirdY * 2
                }

                28 -> {
                    maskPath.rightEye[6].x += dx
                    maskPath.rightEye[6].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[5].x += thirdX * 2
                    maskPath.rightEye[5].y += thirdY * 2
                    maskPath.rightEye[4].x += thirdX
                    maskPath.rightEye[4].y += thirdY
                    maskPath.rightEye[7].x += thirdX * 2
                    maskPath.rightEye[7].y += thirdY * 2
                    maskPath.rightEye[8].x += thirdX
                    maskPath.rightEye[8].y += thirdY
                    maskPath.contourPoints[53].x += dx
                    maskPath.contourPoints[53].y += dy
                    maskPath.contourPoints[52].x += thirdX
                    maskPath.contourPoints[52].y += thirdY
                    maskPath.contourPoints[54].x += thirdX
                    maskPath.contourPoints[54].y += thirdY
                }

                29 -> {
                    maskPath.rightEye[9].x += dx
                    maskPath.rightEye[9].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[8].x += thirdX * 2
                    maskPath.rightEye[8].y += thirdY * 2
                    maskPath.rightEye[7].x += thirdX
                    maskPath.rightEye[7].y += thirdY
                    maskPath.rightEye[10].x += thirdX * 2
                    maskPath.rightEye[10].y += thirdY * 2
                    maskPath.rightEye[11].x += thirdX
                    maskPath.rightEye[11].y += thirdY
                    maskPath.contourPoints[54].x += thirdX * 2
                    maskPath.contourPoints[54].y += thirdY * 2
                    maskPath.contourPoints[55].x += thirdX * 2
                    maskPath.contourPoints[55].y += thirdY * 2
                }

                30 -> {
                    maskPath.rightEye[12].x += dx
                    maskPath.rightEye[12].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[11].x += thirdX * 2
                    maskPath.rightEye[11].y += thirdY * 2
                    maskPath.rightEye[10].x += thirdX
                    maskPath.rightEye[10].y += thirdY
                    maskPath.rightEye[13].x += thirdX * 2
                    maskPath.rightEye[13].y += thirdY * 2
                    maskPath.rightEye[14].x += thirdX
                    maskPath.rightEye[14].y += thirdY
                    maskPath.contourPoints[56].x += dx
                    maskPath.contourPoints[56].y += dy
                    maskPath.contourPoints[55].x += thirdX
                    maskPath.contourPoints[55].y += thirdY
                    maskPath.contourPoints[57].x += thirdX
                    maskPath.contourPoints[57].y += thirdY
                }

                31 -> {
                    maskPath.rightEye[15].x += dx
                    maskPath.rightEye[15].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[14].x += thirdX * 2
                    maskPath.rightEye[14].y += thirdY * 2
                    maskPath.rightEye[13].x += thirdX
                    maskPath.rightEye[13].y += thirdY
                    maskPath.rightEye[16].x += thirdX * 2
                    maskPath.rightEye[16].y += thirdY * 2
                    maskPath.rightEye[17].x += thirdX
                    maskPath.rightEye[17].y += thirdY
                    maskPath.contourPoints[57].x += thirdX * 2
                    maskPath.contourPoints[57].y += thirdY * 2
                    maskPath.contourPoints[58].x += thirdX * 2
                    maskPath.contourPoints[58].y += thirdY * 2
                }

                32 -> {
                    maskPath.rightEye[18].x += dx
                    maskPath.rightEye[18].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[17].x += thirdX * 2
                    maskPath.rightEye[17].y += thirdY * 2
                    maskPath.rightEye[16].x += thirdX
                    maskPath.rightEye[16].y += thirdY
                    maskPath.rightEye[19].x += thirdX * 2
                    maskPath.rightEye[19].y += thirdY * 2
                    maskPath.rightEye[20].x += thirdX
                    maskPath.rightEye[20].y += thirdY
                    maskPath.contourPoints[59].x += dx
                    maskPath.contourPoints[59].y += dy
                    maskPath.contourPoints[58].x += thirdX
                    maskPath.contourPoints[58].y += thirdY
                    maskPath.contourPoints[60].x += thirdX
                    maskPath.contourPoints[60].y += thirdY
                }

                33 -> {
                    maskPath.rightEye[21].x += dx
                    maskPath.rightEye[21].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.rightEye[20].x += thirdX * 2
                    maskPath.rightEye[20].y += thirdY * 2
                    maskPath.rightEye[19].x += thirdX
                    maskPath.rightEye[19].y += thirdY
                    maskPath.rightEye[22].x += thirdX * 2
                    maskPath.rightEye[22].y += thirdY * 2
                    maskPath.rightEye[23].x += thirdX
                    maskPath.rightEye[23].y += thirdY
                    maskPath.contourPoints[60].x += thirdX * 2
                    maskPath.contourPoints[60].y += thirdY * 2
                    maskPath.contourPoints[61].x += thirdX * 2
                    maskPath.contourPoints[61].y += thirdY * 2
                }
                /*-----------黑眼珠------------*/
                34 -> {
                    // Iris handles move a single point by the full offset, with no neighbour
                    // shares and no contour entry.
                    maskPath.leftIris[0].x += dx
                    maskPath.leftIris[0].y += dy
                }

                35 -> {
                    maskPath.leftIris[4].x += dx
                    maskPath.leftIris[4].y += dy
                }

                36 -> {
                    maskPath.rightIris[2].x += dx
                    maskPath.rightIris[2].y += dy
                }

                37 -> {
                    maskPath.rightIris[4].x += dx
                    maskPath.rightIris[4].y += dy
                }

                // Inner lip anchors 0, 2, 4, 5, 6, 8, 10, 13, 16 and 19 of a 22-point ring each
                // also move one contour entry from 77 to 86 fully. Points between nearby anchors
                // take halves, and points between anchors three apart take thirds. Entry 1 gets
                // half here and half from handle 39, and entry 21 gets two thirds here and one
                // third from handle 47.
                38 -> {
                    maskPath.innerLip[0].x += dx
                    maskPath.innerLip[0].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.innerLip[21].x += thirdX * 2
                    maskPath.innerLip[21].y += thirdY * 2
                    maskPath.innerLip[20].x += thirdX
                    maskPath.innerLip[20].y += thirdY
                    maskPath.innerLip[1].x += dx / 2
                    maskPath.innerLip[1].y += dy / 2
                    maskPath.contourPoints[81].x += dx
                    maskPath.contourPoints[81].y += dy
                }

                39 -> {
                    maskPath.innerLip[2].x += dx
                    maskPath.innerLip[2].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.innerLip[1].x += halfX
                    maskPath.innerLip[1].y += halfY
                    maskPath.innerLip[3].x += halfX
                    maskPath.innerLip[3].y += halfY
                    maskPath.contourPoints[82].x += dx
                    maskPath.contourPoints[82].y += dy
                }

                // Handle 40 gives half to entry 3, which it shares with handle 39. Entry 5 is
                // itself an anchor, so no share goes that way.
                40 -> {
                    maskPath.innerLip[4].x += dx
                    maskPath.innerLip[4].y += dy
                    maskPath.innerLip[3].x += dx / 2
                    maskPath.innerLip[3].y += dy / 2
                    maskPath.contourPoints[83].x += dx
                    maskPath.contourPoints[83].y += dy
                }

                // Handle 41 moves only innerLip[5] and contour 84, since its neighbours 4 and 6
                // are anchors themselves.
                41 -> {
                    maskPath.innerLip[5].x += dx
                    maskPath.innerLip[5].y += dy
                    maskPath.contourPoints[84].x += dx
                    maskPath.contourPoints[84].y += dy
                }

                // Handle 42 mirrors handle 40, giving half to entry 7, which it shares with handle
                // 43.
                42 -> {
                    maskPath.innerLip[6].x += dx
                    maskPath.innerLip[6].y += dy
                    maskPath.innerLip[7].x += dx / 2
                    maskPath.innerLip[7].y += dy / 2
                    maskPath.contourPoints[85].x += dx
                    maskPath.contourPoints[85].y += dy
                }

                43 -> {
                    maskPath.innerLip[8].x += dx
                    maskPath.innerLip[8].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.innerLip[7].x += halfX
                    maskPath.innerLip[7].y += halfY
                    maskPath.innerLip[9].x += halfX
                    maskPath.innerLip[9].y += halfY
                    maskPath.contourPoints[86].x += dx
                    maskPath.contourPoints[86].y += dy
                }

                // Handle 44 takes half of entry 9, which it shares with handle 43, and starts the
                // thirds toward anchor 13.
                44 -> {
                    maskPath.innerLip[10].x += dx
                    maskPath.innerLip[10].y += dy
                    maskPath.innerLip[9].x += dx / 2
                    maskPath.innerLip[9].y += dy / 2
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.innerLip[11].x += thirdX * 2
                    maskPath.innerLip[11].y += thirdY * 2
                    maskPath.innerLip[12].x += thirdX
                    maskPath.innerLip[12].y += thirdY
                    maskPath.contourPoints[77].x += dx
                    maskPath.contourPoints[77].y += dy
                }

                // Handles 45 to 47 give 2/3 and 1/3 to the two points on each side, toward anchors
                // three entries away.
                45 -> {
                    maskPath.innerLip[13].x += dx
                    maskPath.innerLip[13].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.innerLip[12].x += thirdX * 2
                    maskPath.innerLip[12].y += thirdY * 2
                    maskPath.innerLip[11].x += thirdX
                    maskPath.innerLip[11].y += thirdY
                    maskPath.innerLip[14].x += thirdX * 2
                    maskPath.innerLip[14].y += thirdY * 2
                    maskPath.innerLip[15].x += thirdX
                    maskPath.innerLip[15].y += thirdY
                    maskPath.contourPoints[78].x += dx
                    maskPath.contourPoints[78].y += dy
                }

                46 -> {
                    maskPath.innerLip[16].x += dx
                    maskPath.innerLip[16].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.innerLip[15].x += thirdX * 2
                    maskPath.innerLip[15].y += thirdY * 2
                    maskPath.innerLip[14].x += thirdX
                    maskPath.innerLip[14].y += thirdY
                    maskPath.innerLip[17].x += thirdX * 2
                    maskPath.innerLip[17].y += thirdY * 2
                    maskPath.innerLip[18].x += thirdX
                    maskPath.innerLip[18].y += thirdY
                    maskPath.contourPoints[79].x += dx
                    maskPath.contourPoints[79].y += dy
                }

                47 -> {
                    maskPath.innerLip[19].x += dx
                    maskPath.innerLip[19].y += dy
                    val thirdX = dx / 3
                    val thirdY = dy / 3
                    maskPath.innerLip[18].x += thirdX * 2
                    maskPath.innerLip[18].y += thirdY * 2
                    maskPath.innerLip[17].x += thirdX
                    maskPath.innerLip[17].y += thirdY
                    maskPath.innerLip[20].x += thirdX * 2
                    maskPath.innerLip[20].y += thirdY * 2
                    maskPath.innerLip[21].x += thirdX
                    maskPath.innerLip[21].y += thirdY
                    maskPath.contourPoints[80].x += dx
                    maskPath.contourPoints[80].y += dy
                }

                // Outer lip anchors sit on the even entries of a 16-point ring, and each odd entry
                // gets half from both sides; entry 15 is shared by handles 48 and 55. Each handle
                // also moves one contour entry from 87 to 94 fully.
                48 -> {
                    maskPath.outerLip[0].x += dx
                    maskPath.outerLip[0].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[15].x += halfX
                    maskPath.outerLip[15].y += halfY
                    maskPath.outerLip[1].x += halfX
                    maskPath.outerLip[1].y += halfY
                    maskPath.contourPoints[91].x += dx
                    maskPath.contourPoints[91].y += dy
                }

                49 -> {
                    maskPath.outerLip[2].x += dx
                    maskPath.outerLip[2].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[1].x += halfX
                    maskPath.outerLip[1].y += halfY
                    maskPath.outerLip[3].x += halfX
                    maskPath.outerLip[3].y += halfY
                    maskPath.contourPoints[90].x += dx
                    maskPath.contourPoints[90].y += dy
                }

                50 -> {
                    maskPath.outerLip[4].x += dx
                    maskPath.outerLip[4].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[3].x += halfX
                    maskPath.outerLip[3].y += halfY
                    maskPath.outerLip[5].x += halfX
                    maskPath.outerLip[5].y += halfY
                    maskPath.contourPoints[89].x += dx
                    maskPath.contourPoints[89].y += dy
                }

                51 -> {
                    maskPath.outerLip[6].x += dx
                    maskPath.outerLip[6].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[5].x += halfX
                    maskPath.outerLip[5].y += halfY
                    maskPath.outerLip[7].x += halfX
                    maskPath.outerLip[7].y += halfY
                    maskPath.contourPoints[88].x += dx
                    maskPath.contourPoints[88].y += dy
                }

                52 -> {
                    maskPath.outerLip[8].x += dx
                    maskPath.outerLip[8].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[7].x += halfX
                    maskPath.outerLip[7].y += halfY
                    maskPath.outerLip[9].x += halfX
                    maskPath.outerLip[9].y += halfY
                    maskPath.contourPoints[87].x += dx
                    maskPath.contourPoints[87].y += dy
                }

                53 -> {
                    maskPath.outerLip[10].x += dx
                    maskPath.outerLip[10].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[9].x += halfX
                    maskPath.outerLip[9].y += halfY
                    maskPath.outerLip[11].x += halfX
                    maskPath.outerLip[11].y += halfY
                    maskPath.contourPoints[94].x += dx
                    maskPath.contourPoints[94].y += dy
                }

                54 -> {
                    maskPath.outerLip[12].x += dx
                    maskPath.outerLip[12].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[11].x += halfX
                    maskPath.outerLip[11].y += halfY
                    maskPath.outerLip[13].x += halfX
                    maskPath.outerLip[13].y += halfY
                    maskPath.contourPoints[93].x += dx
                    maskPath.contourPoints[93].y += dy
                }

                55 -> {
                    maskPath.outerLip[14].x += dx
                    maskPath.outerLip[14].y += dy
                    val halfX = dx / 2
                    val halfY = dy / 2
                    maskPath.outerLip[13].x += halfX
                    maskPath.outerLip[13].y += halfY
                    maskPath.outerLip[15].x += halfX
                    maskPath.outerLip[15].y += halfY
                    maskPath.contourPoints[92].x += dx
                    maskPath.contourPoints[92].y += dy
                }

                else -> {
                }
            }
        }
    }
}
