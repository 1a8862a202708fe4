package app.graphics.overlay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import app.image.ImageUtils
import selective.SelectiveAdjustItem
import selective.SelectiveItemKey
import selective.SelectivePointStyle
import java.util.concurrent.locks.ReentrantLock

/**
 * Handles the drawing of selective point overlays.
 *
 * ## Behavior Notes
 * - Draws selective point circles, center dots with labels, and delete icons.
 * - Uses `ImageUtils.isValid` to check icon bitmaps before drawing them.
 *
 * ## Platform Notes
 * Android graphics required (Canvas, Paint, Bitmap). No trivial cross-platform equivalent.
 *
 * ## Participants
 * - `icon` — deletion icon bitmap drawn at the direction offset (null/invalid skips drawing)
 * - `strokePaint` — ANTI_ALIAS_FLAG stroke paint for selective circles and the delete icon.
 * - `fillPaint` — fill paint for center circles.
 * - `textPaint` — ANTI_ALIAS_FLAG text paint for labels.
 * - `textOffsetY` — vertical text offset from the center.
 * - `tmpPoint` — reusable scratch buffer for point coordinates (length >= 2).
 * - `tmpOut` — reusable scratch buffer for icon placement (length >= 2).
 */
class PointOverlayRenderer {
    var logo: Bitmap? = null
    var icon: Bitmap? = null
    val maskLock: ReentrantLock = ReentrantLock()

    val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        // At size 0 labels draw nothing until a caller sets textSize.
        textSize = 0.0f
    }

    var textOffsetY: Float = 0.0f

    var style: SelectivePointStyle = SelectivePointStyle.DEFAULT
    val roundRectPath: Path = Path()
    val pointParam: FloatArray = FloatArray(8)

    /**
     * These buffers are shared by every draw call, so two draws running at once would overwrite
     * each other's coordinates.
     */
    val tmpPoint: FloatArray = FloatArray(2)
    val tmpOut: FloatArray = FloatArray(2)

    /**
     * Draws the center dot of a selective point and its type label ("A" for area, "S" for selective).
     *
     * ## Behavior Notes
     * The selected point uses the style's selected color, others its normal color.
     * Points of any other type get the dot but no label.
     *
     * @param back key of the currently selected point.
     * @param version matrix used to map the point center.
     */
    fun drawLabel(
        canvas: Canvas,
        pointItem: SelectiveAdjustItem,
        back: SelectiveItemKey,
        viewport: ViewportState,
        version: Matrix
    ) {
        val labelKey = pointItem.key
        val labelColor = if (labelKey == back) style.highlightColor else style.normalColor
        fillPaint.color = labelColor
        // Only the alpha follows the label colour; the text itself stays black.
        textPaint.alpha = Color.alpha(labelColor)

        val center = pointItem.normalizedCenter
        val scratch = tmpPoint
        val tempX = scratch
        // The mapped point is read back from the scratch buffer: index 0 is x and index 1 is y.
        viewport.mapNormalizedCenter(center, version, tempX)

        val textY = tempX[1]
        val brushWidth = tempX[0]
        canvas.drawCircle(brushWidth, textY, style.centerPointRadius, fillPaint)

        // Unknown types return here, after the dot but before any label.
        val label = when (labelKey.pointType) {
            "Selective" -> "S"
            "Area" -> "A"
            else -> return
        }
        // CENTER alignment centres the label on x; textOffsetY moves its baseline relative to the
        // dot.
        canvas.drawText(label, brushWidth, tempX[1] + textOffsetY, textPaint)
    }

    /**
     * Draws the scope circle of a selective point and, for deletable points, the delete icon.
     *
     * ## Behavior Notes
     * For "Area" points the icon is placed from the mapped center using the scaled radius;
     * for other points it is placed in preview coordinates with the unscaled radius and
     * then mapped through `version`.
     *
     * @param version matrix used to map the point center.
     * @param ratio extra scale applied to the drawn radius.
     */
    fun drawPoint(
        canvas: Canvas,
        pointItem: SelectiveAdjustItem,
        viewport: ViewportState,
        version: Matrix,
        ratio: Float
    ) {
        val direction = pointItem.deleteDirection
        val center = pointItem.normalizedCenter
        val scratch = tmpPoint
        val baseCenter = scratch
        viewport.mapNormalizedCenter(center, version, baseCenter)

        val baseX = baseCenter[0]
        val baseY = baseCenter[1]
        strokePaint.strokeWidth = style.dashStrokeWidth

        val scopeRadius = pointItem.normalizedScopeRadius
        val textureWidth = viewport.textureWidth
        val previewRatio = viewport.texturePreviewRatio
        // Radius example: 0.1 * 1000 * 0.5 * 2 = 100 px.
        canvas.drawCircle(baseX, baseY, scopeRadius * textureWidth * previewRatio * ratio, strokePaint)

        val deleteLogo = icon
        // The icon is drawn only for deletable points whose icon is set and passes
        // ImageUtils.isValid.
        if (pointItem.deletable && deleteLogo != null && ImageUtils.isValid(deleteLogo)) {
            val previewRect = viewport.previewRect
            val tempX = tmpOut

            if (pointItem.key.pointType == "Area") {
                viewport.mapNormalizedCenter(center, version, tempX)
                val distance = scopeRadius * textureWidth * previewRatio * ratio
                // The centre is passed by value, so writing the offset into the same buffer is
                // fine.
                GeometryUtils.fillDirectionOffset(tempX[0], tempX[1], distance, direction, tempX)
            } else {
                // This offsets in preview coordinates without ratio and maps through version only
                // afterwards.
                tempX[0] = previewRect.width() * center.x + previewRect.left
                tempX[1] = previewRect.height() * center.y + previewRect.top
                val distance = scopeRadius * textureWidth * previewRatio
                GeometryUtils.fillDirectionOffset(tempX[0], tempX[1], distance, direction, tempX)
                version.mapPoints(tempX)
            }

            // Shifts by deleteIconRadius on both axes, so a bitmap of that radius sits centred on
            // the point. strokePaint's alpha and filtering apply.
            canvas.drawBitmap(
                deleteLogo,
                tempX[0] - style.deleteIconRadius,
                tempX[1] - style.deleteIconRadius,
                strokePaint
            )
        }
    }
}
