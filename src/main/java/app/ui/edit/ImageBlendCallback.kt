/*
 * Handles the result of a blend step on the AI remove screen. On success it repositions every
 * patch item from the shared EditorManager edit core relative to the doodle bounds. It then fills
 * the remove handler's vignette properties with contour strokes and per-item points, and reports
 * success through the activity view model. On failure, or when that setup does not complete, it
 * launches AllowTouchCoroutine instead. Both paths release the current edit layer's temporary
 * bitmap and re-enable touch.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import androidx.lifecycle.lifecycleScope
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import doodle.PatchTouchHandler
import app.editor2.EditorManager
import app.geom.IntSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import coords.Lazies
import app.matting2.ContoursHelper
import app.model2.PatchItem
import app.removal.ImageRemoveHandler
import app.image.DisplayUtils
import app.image.ImageUtils

class ImageBlendCallback(
    private val patchTouchHandler: PatchTouchHandler,
    private val removeFragment: AIRemoveFragment,
    private val sourceBitmap: Bitmap
) : ResultCallback<Any> {
    override fun accept(obj: Any?) {
        val touchHandler = patchTouchHandler
        val aIRemoveFragment = removeFragment
        val bitmap = sourceBitmap
        // obj must be a non-null Boolean, or this cast throws. true takes the repositioning and
        // setup path; false skips to the cleanup at the end.
        if (obj as Boolean) {
            val patchItems = EditorManager.getInstance(AppApplication.appContext).editCore.patchItems
            if (patchItems.isNotEmpty()) {
                for (patchItem in patchItems) {
                    // Items flagged visible2 are fitted to the doodle bounds. The rest are placed
                    // beside the bounds, on the side facing the mask centre p, as worked out
                    // below.
                    if (patchItem.visible2) {
                        Logger2.debug("updatePosition0", touchHandler.doodleBounds)
                        patchItem.updatePosition(touchHandler.doodleBounds)
                    } else {
                        val center = Lazies.point(touchHandler.doodleBounds.centerX(), touchHandler.doodleBounds.centerY())
                        val containerSize = touchHandler.maskSize
                        val p = Lazies.point(containerSize.width / 2f, containerSize.height / 2f)
                        // This is the extra gap along the direction of travel: 28 dp converted to
                        // pixels.
                        val centralLogicPatternInterval = DisplayUtils.dpToPx(
                            AppApplication.appContext,
                            28f
                        )
                        val p1 = Lazies.point(touchHandler.doodleBounds.left, touchHandler.doodleBounds.top)
                        val p2 = Lazies.point(touchHandler.doodleBounds.right, touchHandler.doodleBounds.bottom)
                        // rectF is rebuilt from the two corner points of doodleBounds, and its
                        // centre is the start of the ray below.
                        val rectF = RectF(p1.x, p1.y, p2.x, p2.y)

                        val originPt = PointF(rectF.centerX(), rectF.centerY())

                        val dx = p.x - originPt.x
                        val dy = p.y - originPt.y
                        // tMin keeps the smallest positive ray parameter found so far, so the
                        // nearest edge crossing wins.
                        var tMin = Float.MAX_VALUE

                        // 从矩形中心指向画布中心的射线与矩形边界的交点
                        var intersection: PointF? = null

                        // Left edge: solve originPt.x + t*dx = left. Only t > 0 counts, and the
                        // hit must lie within the top-to-bottom span. A zero dx means a vertical
                        // ray, so both side edges are skipped.
                        if (dx != 0f) {
                            val tLeft = (rectF.left - originPt.x) / dx
                            if (tLeft > 0) {
                                val yAtLeft = originPt.y + tLeft * dy
                                if (yAtLeft >= rectF.top && yAtLeft <= rectF.bottom && tLeft < tMin) {
                                    tMin = tLeft
                                    intersection = PointF(rectF.left, yAtLeft)
                                }
                            }
                        }

                        if (dx != 0f) {
                            val tRight = (rectF.right - originPt.x) / dx
                            if (tRight > 0) {
                                val yAtRight = originPt.y + tRight * dy
                                if (yAtRight >= rectF.top && yAtRight <= rectF.bottom && tRight < tMin) {
                                    tMin = tRight
                                    intersection = PointF(rectF.right, yAtRight)
                                }
                            }
                        }

                        // sign only records whether dy is zero. Top and bottom are skipped for a
                        // horizontal ray, just as the sides are for a vertical one.
                        val sign = if (dy > 0) 1 else if (dy == 0f) 0 else -1
                        if (sign != 0) {
                            val tTop = (rectF.top - originPt.y) / dy
                            if (tTop > 0) {
                                val xAtTop = originPt.x + tTop * dx
                                if (xAtTop >= rectF.left && xAtTop <= rectF.right && tTop < tMin) {
                                    tMin = tTop
                                    intersection = PointF(xAtTop, rectF.top)
                                }
                            }
                        }

                        // Take bounds 0,0,100,50 and a 400x300 mask: origin is 50,25, p is
                        // 200,150, dx is 150 and dy is 125. Left and top give negative t. Right
                        // gives t 0.33, but y 66.7 lies below the rect. Bottom gives t 0.2 and x
                        // 80, so the hit is (80, 50).
                        if (sign != 0) {
                            val tBottom = (rectF.bottom - originPt.y) / dy
                            if (tBottom > 0) {
                                val xAtBottom = originPt.x + tBottom * dx
                                if (xAtBottom >= rectF.left && xAtBottom <= rectF.right && tBottom < tMin) {
                                    intersection = PointF(xAtBottom, rectF.bottom)
                                }
                            }
                        }

                        // Slope is the absolute ratio from the bounds centre to p. It is infinite
                        // when dxTarget is 0, which gives the top and bottom branches a translateX
                        // of 0.
                        val dxTarget = p.x - center.x
                        val dyTarget = p.y - center.y
                        val slope = kotlin.math.abs(dyTarget) / kotlin.math.abs(dxTarget)

                        // The edge that was hit decides the offset: a full width for the left or
                        // right edge, or a full height for the top or bottom edge, with the other
                        // axis scaled by slope. Left and right are tested first, so a corner hit
                        // counts as a side hit.
                        val translate: FloatArray = if (intersection != null) {
                            val pt = intersection

                            if (kotlin.math.abs(pt.x - rectF.left) < 1e-6) {
                                Logger2.info("getSampleItemTranslate", "point 在左边")
                                val translateX = -rectF.width()
                                val translateY: Float
                                if (dyTarget > 0) {
                                    translateY = kotlin.math.abs(translateX) * slope
                                } else {
                                    translateY = -kotlin.math.abs(translateX) * slope
                                }
                                floatArrayOf(translateX, translateY)

                            } else if (kotlin.math.abs(pt.x - rectF.right) < 1e-6) {
                                Logger2.info("getSampleItemTranslate", "point 在右边")
                                val translateX = rectF.width()
                                val translateY = if (dyTarget > 0) kotlin.math.abs(translateX) * slope else -kotlin.math.abs(translateX) * slope
                                floatArrayOf(translateX, translateY)

                            } else if (kotlin.math.abs(pt.y - rectF.top) < 1e-6) {
                                Logger2.info("getSampleItemTranslate", "point 在上边")
                                val translateY = -rectF.height()
                                val translateX = if (dxTarget > 0) kotlin.math.abs(translateY) / slope else -kotlin.math.abs(translateY) / slope
                                floatArrayOf(translateX, translateY)

                            } else if (kotlin.math.abs(pt.y - rectF.bottom) < 1e-6) {
                                Logger2.info("getSampleItemTranslate", "point 在下边")
                                // In the example, this gives translateY 50 and slope 125/150 =
                                // 0.83, so translateX = 50/0.83 = 60, positive because p lies to
                                // the right.
                                val translateY = rectF.height()
                                val translateX = if (dxTarget > 0) kotlin.math.abs(translateY) / slope else -kotlin.math.abs(translateY) / slope
                                floatArrayOf(translateX, translateY)

                            } else {
                                floatArrayOf(0f, 0f)
                            }
                        } else {
                            // No edge hit, as when originPt equals p, leaves the edge offset at
                            // zero.
                            floatArrayOf(0f, 0f)
                        }

                        // This is the unit vector from the centre toward p, scaled to the gap. In
                        // the example the length is about 195.3, so the gap splits 0.77 along x
                        // and 0.64 along y. A zero length gives no gap.
                        val directionX = p.x - center.x
                        val directionY = p.y - center.y
                        val length = kotlin.math.sqrt(directionY * directionY + directionX * directionX)
                        val direction = if (length == 0f) {
                            floatArrayOf(0f, 0f)
                        } else {
                            floatArrayOf(
                                directionX / length * centralLogicPatternInterval,
                                directionY / length * centralLogicPatternInterval
                            )
                        }

                        // In the example, the final shift is about (60 + 0.77g, 50 + 0.64g), where
                        // g is the gap in pixels.
                        val finalTranslateX = direction[0] + translate[0]
                        var finalTranslateY = translate[1] + direction[1]

                        // When both parts vanish, as when the centre sits on p, the item is moved
                        // down by the full mask height instead of staying in place.
                        if (kotlin.math.abs(finalTranslateX) < 1e-6 && kotlin.math.abs(finalTranslateY) < 1e-6) {
                            finalTranslateY = touchHandler.maskSize.height.toFloat()
                        }

                        Logger2.info(
                            "getSampleItemTranslate",
                            "translateX = ${direction[0] + finalTranslateX};translateY = ${direction[1] + finalTranslateY}"
                        )
                        val intArray = floatArrayOf(finalTranslateX, finalTranslateY)
                        // computeTranslateDeltas returns two points. The first offsets a copy of
                        // doodleBounds to give the new frame; the second becomes the rotation
                        // matrix's translation.
                        val result = PatchTouchHandler.computeTranslateDeltas(center.x, center.y, intArray[0], intArray[1])
                        val newPatchItemFrame = RectF(touchHandler.doodleBounds)
                        newPatchItemFrame.offset(result[0].x, result[0].y)
                        val point = result[1]
                        patchItem.updatePosition(newPatchItemFrame)
                        val matrix = patchItem.offsetMatrix
                        // Both matrices are reset so earlier transforms do not add to the new
                        // placement; only the rotation matrix gets the translate.
                        matrix.reset()
                        val matrix2 = patchItem.rotationMatrix
                        matrix2.reset()
                        matrix2.postTranslate(point.x, point.y)
                    }
                    Logger2.info("initPatchItemPosition", "width = " + touchHandler.maskSize.width + ";height = " + touchHandler.maskSize.height)
                }
            }
            var removeBackgroundSuc = false
            val viewModel = aIRemoveFragment.getRemoveViewModel()
            // This is the brush radius scaled by zoom. processBackgroundPatchMash stores it,
            // truncated to an Int, as the vignette brushType.
            val fRadius = touchHandler.brushRadius * touchHandler.zoomScale
            // An invalid source bitmap leaves removeBackgroundSuc false, which leads to the
            // AllowTouchCoroutine path.
            if (ImageUtils.isValid(bitmap)) {
                removeBackgroundSuc = processBackgroundPatchMash(
                    viewModel.removeCache,
                    fRadius,
                    bitmap
                )
            }
            // The bitmap is recycled and its reference nulled, so the layer keeps no recycled
            // bitmap; the false branch does the same.
            val mCurEditLayer = EditorManager.getInstance(AppApplication.appContext).editCore.getCurEditLayer()
            if (mCurEditLayer != null) {
                ImageUtils.recycleBitmap(mCurEditLayer.tempBitmap)
                mCurEditLayer.tempBitmap = null
            }
            // Success is published through removeSucceeded. Otherwise AllowTouchCoroutine runs on
            // the main dispatcher within the view lifecycle scope, which cancels it if the view is
            // destroyed.
            if (removeBackgroundSuc) {
                aIRemoveFragment.getActivityViewModel().state.removeSucceeded.setValue(true)
            } else {
                val scope = aIRemoveFragment.viewLifecycleOwner.lifecycleScope
                scope.launch(Dispatchers.Main, block = AllowTouchCoroutine(aIRemoveFragment, null))
            }
            aIRemoveFragment.setTouchEnabled(true)
            return
        }
        // This failure path does the same cleanup and coroutine launch as an unsuccessful setup,
        // without touching patch items or the vignette.
        val mCurEditLayer2 = EditorManager.getInstance(AppApplication.appContext).editCore.getCurEditLayer()
        if (mCurEditLayer2 != null) {
            ImageUtils.recycleBitmap(mCurEditLayer2.tempBitmap)
            mCurEditLayer2.tempBitmap = null
        }

        val scope = aIRemoveFragment.viewLifecycleOwner.lifecycleScope
        scope.launch(Dispatchers.Main, block = AllowTouchCoroutine(aIRemoveFragment, null))
        aIRemoveFragment.setTouchEnabled(true)
    }

    /**
     * Fills the project's vignette with the mask, contour strokes, size, per-item points,
     * outlines, pivot and brush value. It returns true only when patch items exist, the mask
     * bitmap, project and source bitmap are valid, and contours are found.
     */
    private fun processBackgroundPatchMash(
        removeHandler: ImageRemoveHandler,
        imageEditBrushView: Float,
        imageEditLayerFrameView: Bitmap
    ): Boolean {
        return try {
            val currentTimeMillis = System.currentTimeMillis()
            val context = AppApplication.appContext
            val managerInstance = EditorManager.getInstance(context)
            val core = managerInstance.editCore
            val patchItems: List<PatchItem>? = core.patchItems
            if (!patchItems.isNullOrEmpty() &&
                ImageUtils.isValid(removeHandler.maskBitmap)
            ) {
                val editSurface = removeHandler.project
                if (editSurface != null) {
                    val brushProp = editSurface.vignette
                    // visible is set before the remaining checks, so it stays true even when this
                    // method later returns false.
                    brushProp.visible = true
                    val currentTimeMillis4 = System.currentTimeMillis()
                    Logger2.info("ImageBlendRender1", "handlePatchMash = " + (System.currentTimeMillis() - currentTimeMillis4))
                    return if (ImageUtils.isValid(imageEditLayerFrameView)) {
                        brushProp.maskBitmap = removeHandler.maskBitmap
                        val previewSize = removeHandler.computeScale(
                            imageEditLayerFrameView.width,
                            imageEditLayerFrameView.height
                        )
                        // The contour parameter scales with the preview: 12 times computeScale's
                        // result, truncated, so a scale of 0.5 gives 6.
                        val length = 12 * previewSize
                        val contoursHelper = ContoursHelper.getInstance(AppApplication.appContext)
                        val processContoursPoints =
                            contoursHelper.getContourGroups(imageEditLayerFrameView, length.toInt())
                        Logger2.info("ImageBlendRender1", "processContoursPoints = " + (System.currentTimeMillis() - currentTimeMillis4))
                        if (processContoursPoints != null) {
                            // Group 0 becomes the strokes and group 1 the erased strokes. Fewer
                            // than two groups makes this indexing throw, and the catch turns that
                            // into false.
                            brushProp.strokes = processContoursPoints[0]
                            val secondMask = processContoursPoints[1]
                            brushProp.erasedStrokes = secondMask
                            val width = imageEditLayerFrameView.width
                            val height = imageEditLayerFrameView.height
                            // An existing size object is updated in place rather than replaced.
                            val maskSize = brushProp.size
                            if (maskSize == null) {
                                brushProp.size = IntSize(width, height)
                            } else {
                                maskSize.width = width
                                maskSize.height = height
                            }
                            val getMashPointsTime = System.currentTimeMillis()
                            // Each item contributes its destination centre and display point: as
                            // in-place points when visible2 is set, and as offset points
                            // otherwise, matching the two cases positioned in accept.
                            patchItems.forEach { patchItem ->
                                if (patchItem.visible2) {
                                    val bitmapPoint = patchItem.getDstCenter()
                                    val displayPoint = patchItem.getDisplayPoint()
                                    brushProp.setupInPlacePoints(bitmapPoint, displayPoint)
                                } else {
                                    val bitmapPoint = patchItem.getDstCenter()
                                    val displayPoint = patchItem.getDisplayPoint()
                                    brushProp.setupOffsetPoints(bitmapPoint, displayPoint)
                                }
                                // Every renderer is reset, then given outline points mapped from
                                // the same group 0 contours.
                                val originalContours = processContoursPoints[0]
                                val smoothedContours = ImageRemoveHandler.mapPaths(originalContours)
                                val outline = patchItem.renderer
                                if (outline != null) {
                                    outline.reset()
                                    outline.outlinePoints = smoothedContours
                                }
                            }
                            Logger2.info("ImageBlendRender1", "getPatchItemPoints = " + (System.currentTimeMillis() - getMashPointsTime))
                            brushProp.dirty = false
                            brushProp.pivotX = 0.5f
                            brushProp.pivotY = 0.5f
                            brushProp.brushType = imageEditBrushView.toInt()
                            Logger2.info(
                                "ImageBlendRender1",
                                "setupImageCloneProperty = " + (System.currentTimeMillis() - currentTimeMillis)
                            )
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } else {
                    return false
                }
            } else {
                return false
            }
        } catch (th: Throwable) {
            false
        }
    }
}
