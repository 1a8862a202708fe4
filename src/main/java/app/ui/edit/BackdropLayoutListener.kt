/*
 * Positions a sticker group and a backdrop group over the crop region once layout has measured
 * them, then reveals them. The listener removes itself on its first callback, so the work runs
 * once per registration. It maps the current drawing's source points to view coordinates, takes
 * the anchor pair at indices 8 and 9 as the sticker centre, and takes the corner pairs at indices
 * 0/1 and 4/5 as the drawing's rectangle. The backdrop goes to the first inset crop corner that
 * misses that rectangle. Both results are applied as translations before the pop-in animations
 * start.
 */
package app.ui.edit

import coords.Lazies
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.alnolix.midaza.AppApplication
import layout.CropRegionTracker
import logging.Logger
import app.container.ContainerMatrixState
import app.image.DisplayUtils
import kotlin.math.max
import kotlin.math.min

class BackdropLayoutListener(private val anchorView: View, private val owner: DetachFragment, private val stickerGroup: ViewGroup, private val backdropGroup: ViewGroup) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes this a one-shot callback, so later layout passes cannot move
        // the groups again; it also happens before the early return below.
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val dragVm = owner.detachViewModel
        val stickerViewW = stickerGroup.measuredWidth
        val stickerViewH = stickerGroup.measuredHeight
        val backdropViewW = backdropGroup.measuredWidth
        val backdropViewH = backdropGroup.measuredHeight
        // The container matrix is refreshed before any source point is mapped to view coordinates
        // further down.
        ContainerMatrixState.refreshContainerMatrix()
        val stickerCutoutInfo = dragVm.getCutoutProperty().brush
        val backdropXY = FloatArray(2)
        val stickerXY = FloatArray(2)
        val notchHeight = dragVm.notchScreenInfo?.notchHeight ?: 0
        // With no drawing the method returns here, and because the listener is already removed,
        // neither group is moved or revealed.
        val machine = stickerCutoutInfo.drawing ?: return
        // The values at indices 8 and 9 form one x/y pair, which the sticker is centred on below.
        val pointF2 = Lazies.toViewPoint(machine.srcPoints[8], machine.srcPoints[9])
        val bound = CropRegionTracker.getInstance().bounds
        val pointB2 = machine.srcPoints
        val notchHeight2 = dragVm.notchScreenInfo?.notchHeight ?: 0
        val padding = DisplayUtils.dpToPx(AppApplication.mContext, 24f)

        // The pairs at indices 0/1 and 4/5 serve as opposite corners of the drawing's rectangle,
        // which each corner candidate is tested against.
        val ptLT = Lazies.toViewPoint(pointB2[0], pointB2[1])
        val ptRB = Lazies.toViewPoint(pointB2[4], pointB2[5])
        val rect = RectF(ptLT.x, ptLT.y, ptRB.x, ptRB.y)
        // top corners
        val rectFLT = RectF(
            bound.left + padding,
            bound.top + padding,
            bound.left + padding + backdropViewW.toFloat(),
            bound.top + padding + backdropViewH.toFloat()
        )
        // Each candidate is the backdrop's measured size placed against one corner of the crop
        // bounds, inset by the 24dp padding on both sides.
        val rectFRT = RectF(
            bound.right - padding - backdropViewW.toFloat(), // l
            bound.top + padding, // t
            bound.right - padding, // r
            bound.top + padding + backdropViewH.toFloat() // b
        )
        // bottom corners
        val rectFLB = RectF(
            bound.left + padding, // l
            bound.bottom - padding - backdropViewH.toFloat(), // t
            bound.left + padding + backdropViewW.toFloat(), // r
            bound.bottom - padding // b
        )
        val rectFRB = RectF(
            bound.right - padding - backdropViewW.toFloat(), // l
            bound.bottom - padding - backdropViewH.toFloat(), // t
            bound.right - padding, // r
            bound.bottom - padding // b
        )

        // Corners are tried in the order top-left, top-right, bottom-left, bottom-right, and the
        // first that does not intersect the drawing wins. If all four overlap, top-left is used
        // anyway. The candidate rectangles leave out the notch offset, while the chosen position
        // adds it to y.
        when {
            !RectF.intersects(rectFLT, rect) -> {
                Logger.d("setupBackdropTranslate", "leftTop")
                backdropXY[0] = bound.left + padding
                backdropXY[1] = bound.top + padding + notchHeight2
            }
            !RectF.intersects(rectFRT, rect) -> {
                Logger.d("setupBackdropTranslate", "rightTop")
                backdropXY[0] = bound.right - padding - backdropViewW.toFloat()
                backdropXY[1] = bound.top + padding + notchHeight2
            }
            !RectF.intersects(rectFLB, rect) -> {
                Logger.d("setupBackdropTranslate", "leftBottom")
                backdropXY[0] = bound.left + padding
                // For a bottom corner the notch height is added after insetting from the bottom,
                // so the backdrop is shifted down by the notch like the top positions are.
                backdropXY[1] = bound.bottom - padding - backdropViewH.toFloat() + notchHeight2
            }
            !RectF.intersects(rectFRB, rect) -> {
                Logger.d("setupBackdropTranslate", "rightBottom")
                backdropXY[0] = bound.right - padding - backdropViewW.toFloat()
                backdropXY[1] = bound.bottom - padding - backdropViewH.toFloat() + notchHeight2
            }
            else -> {
                Logger.d("setupBackdropTranslate", "default")
                backdropXY[0] = bound.left + padding
                backdropXY[1] = bound.top + padding + notchHeight2
            }
        }

        // Center the sticker on the anchor point, clamped to the crop region
        stickerXY[0] = min(
            max(0f, pointF2.x - stickerViewW / 2f),
            CropRegionTracker.getInstance().size.width - stickerViewW.toFloat() - 2f
        )
        // Vertically the anchor is shifted down by the notch and the lower bound is the notch
        // height rather than 0. The upper bound is the crop height minus the sticker height minus
        // 2. For example, with notch 40, stickerViewH 200 and anchor y 50, the value is
        // 50+40-100=-10, which is raised to 40.
        stickerXY[1] = min(
            max(notchHeight.toFloat(), pointF2.y + notchHeight - stickerViewH / 2f),
            CropRegionTracker.getInstance().size.height - stickerViewH.toFloat() - 2f
        )

        // Translations are written only after both positions are fully computed. The horizontal
        // clamp works the same way: with stickerViewW 200 and crop width 1000, an anchor x of 950
        // gives 850, which is capped at 798.
        stickerGroup.translationX = stickerXY[0]
        stickerGroup.translationY = stickerXY[1]
        backdropGroup.translationX = backdropXY[0]
        backdropGroup.translationY = backdropXY[1]

        // The drawing is read again here. A degenerate drawing keeps the sticker invisible instead
        // of popping it in. The anchor view and the backdrop are revealed in both cases.
        val drawing = owner.detachViewModel.getCutoutProperty().brush.drawing
        if (drawing != null) {
            if (drawing.isDegenerate) {
                stickerGroup.visibility = View.INVISIBLE
            } else {
                DetachFragment.popInView(stickerGroup)
            }
            anchorView.visibility = View.VISIBLE
            DetachFragment.popInView(backdropGroup)
        }
    }
}
