/*
 * Touch helpers for the editor that hold no state of their own. They convert a screen touch into
 * preview coordinates, test whether a point lies within the preview, match a touch to a nearby
 * handle and, separately, reset properties of the current photo item. The first three work on the
 * values passed in and write only into the AdjustState a caller supplies. performEditAction shares
 * nothing with them; it looks up the editor singleton's current photo item each time it needs it.
 */
package app.editor

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import app.beauty.model.TouchProperty
import app.body.BodyManualAdjustProperty
import app.detect.FaceAdjustProperty
import app.edit.BrushProperty
import app.edit.CompositeProperty
import app.edit.LayerProperty
import app.edit.ReshapeProperty
import app.edit.RetouchProperty
import app.editor2.EditorManager
import touchmode.TouchMode
import adjust.AdjustState
import com.alnolix.midaza.AppApplication
import kotlin.math.sqrt

object TouchUtils {

    /**
     * The inverse matrix takes the screen point into content space, and the preview's left/top
     * offset is then subtracted. Example: with an identity matrix and a preview rect at left 10,
     * top 20, a touch at (110, 70) becomes (100, 50).
     */
    @JvmStatic
    fun mapToPreview(x: Float, y: Float, previewRect: RectF, invertMatrix: Matrix): PointF {
        val coordinates = FloatArray(2)
        invertMatrix.mapPoints(coordinates, floatArrayOf(x, y))
        val newX = coordinates[0] - previewRect.left
        val newY = coordinates[1] - previewRect.top
        return PointF(newX, newY)
    }

    /**
     * Comparisons are strict, so points on an edge count as inside: with width 100, x = 100 is
     * inside and x = 100.5 is outside. Points from mapToPreview suit this test, since both are
     * relative to the preview's top-left corner.
     */
    @JvmStatic
    fun isOutsidePreview(point: PointF, width: Float, height: Float): Boolean {
        val x = point.x
        val y = point.y
        return x < 0.0f || y < 0.0f || x > width || y > height
    }

    @JvmStatic
    fun snapToHandle(operation: TouchMode, touchX: Float, touchY: Float, handles: Array<PointF>, threshold: Float, strategy: AdjustState): Boolean {
        // The nearest handle within the threshold decides the adjust type and its flags
        when (operation.ordinal) {
            // Branches are chosen by enum ordinal, so reordering the TouchMode constants changes
            // which branch runs; every other ordinal returns false without touching strategy.
            2 -> {
                var hit = -1
                var minDistance = Float.MAX_VALUE
                handles.forEachIndexed { index, point ->
                    val x = point.x
                    val y = point.y
                    val distance = sqrt((y - touchY) * (y - touchY) + (x - touchX) * (x - touchX))
                    // A handle counts only if it is within the threshold, and the strict < keeps
                    // the first of equally near handles. Example: touch at (0, 0), threshold 20,
                    // handles at (3, 4) and (0, 5): both distances are 5, so index 0 wins.
                    if (distance <= threshold && distance < minDistance) {
                        minDistance = distance
                        hit = index
                    }
                }
                // Only indices 0 to 3 are recognised; no hit, or a higher index, returns false.
                // Indices 0 and 1 set type 0 and only the right flag, while 2 and 3 set type 1 and
                // only the bottom flag, so the other flag keeps whatever value strategy already
                // had.
                when (hit) {
                    0 -> {
                        strategy.adjustType = 0
                        strategy.right = false
                        return true
                    }
                    1 -> {
                        strategy.adjustType = 0
                        strategy.right = true
                        return true
                    }
                    2 -> {
                        strategy.adjustType = 1
                        strategy.bottom = false
                        return true
                    }
                    3 -> {
                        strategy.adjustType = 1
                        strategy.bottom = true
                        return true
                    }
                }
                return false
            }
            9 -> {
                var hit = -1
                var minDistance = Float.MAX_VALUE
                handles.forEachIndexed { index, point ->
                    val x = point.x
                    val y = point.y
                    val distance = sqrt((y - touchY) * (y - touchY) + (x - touchX) * (x - touchX))
                    if (distance <= threshold && distance < minDistance) {
                        minDistance = distance
                        hit = index
                    }
                }
                // Here each of the four handles sets type 2 and both flags: index 0 clears both, 1
                // sets only bottom, 2 sets only right and 3 sets both. An unmatched hit falls out
                // of the when to the final return false.
                when (hit) {
                    0 -> {
                        strategy.adjustType = 2
                        strategy.right = false
                        strategy.bottom = false
                        return true
                    }
                    1 -> {
                        strategy.adjustType = 2
                        strategy.right = false
                        strategy.bottom = true
                        return true
                    }
                    2 -> {
                        strategy.adjustType = 2
                        strategy.right = true
                        strategy.bottom = false
                        return true
                    }
                    3 -> {
                        strategy.adjustType = 2
                        strategy.right = true
                        strategy.bottom = true
                        return true
                    }
                }
            }
        }
        return false
    }

    @JvmStatic
    fun performEditAction(id: Int) {
        when (id) {
            // Hands the whole item to its own resetAll.
            0 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                photoItem?.resetAll()
            }
            1 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val colorAdjust = photoItem?.colorAdjust
                // Calling copyFrom with a freshly constructed object applies that constructor's
                // values to the existing property object, which remains the same instance.
                colorAdjust?.copyFrom(TouchProperty())
            }
            2 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val shadow = photoItem?.shadow
                shadow?.copyFrom(RetouchProperty())
            }
            3 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val motion = photoItem?.motion
                motion?.copyFrom(FaceAdjustProperty())
            }
            4 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val mirror = photoItem?.mirror
                mirror?.copyFrom(CompositeProperty())
            }
            5 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val border = photoItem?.border
                border?.copyFrom(ReshapeProperty())
            }
            6 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val glow = photoItem?.glow
                glow?.copyFrom(BodyManualAdjustProperty())
                // Branches 6, 9 and 16 each reset two properties, looking the item up again before
                // the second one.
                val photoItem2 = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val stroke = photoItem2?.stroke
                stroke?.reset()
            }
            7 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val blur = photoItem?.blur
                if (blur != null) {
                    // Only these five fields are taken from a fresh BrushProperty; any other field
                    // of blur is left as it was.
                    val defaults = BrushProperty()
                    blur.hardness = defaults.hardness
                    blur.size = defaults.size
                    blur.type = defaults.type
                    blur.flag = defaults.flag
                    blur.brushBitmap = defaults.brushBitmap
                }
            }
            8 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val chromaKey = photoItem?.chromaKey
                if (chromaKey != null) {
                    // maskId is written before reset() runs, so whatever reset() assigns to it, if
                    // anything, is the value that remains.
                    chromaKey.maskId = 0L
                    chromaKey.reset()
                }
            }
            9 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val opacity = photoItem?.opacity
                opacity?.copyFrom(LayerProperty())
                val photoItem2 = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val timing = photoItem2?.timing
                timing?.resetToDefault()
            }
            16 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                photoItem?.resetPlayback()
                val photoItem2 = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val keyframe = photoItem2?.keyframes
                keyframe?.reset()
            }
            17 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val tint = photoItem?.tint
                tint?.reset()
            }
            24 -> {
                val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.currentPhotoItem()
                val sharpen = photoItem?.sharpen
                // Only the face render list is emptied; the other fields of sharpen keep their
                // values.
                sharpen?.faceRenderInfoList?.clear()
            }
        }
    }
}
