/*
 * Pads a RecyclerView before its first item and after its last, and fades one of its edges by
 * drawing the items into an offscreen layer and masking that layer. onDraw opens the layer and
 * stores its save count in the shared IntRef. onDrawOver paints the fade with the xfermode and
 * then restores to that count, so the two calls must pair within one frame.
 * ContainerHelper.isDefaultState picks the side: start padding goes on the left in default state
 * and on the right otherwise, and the same check picks the fade decoration.
 */
package app.ui.edit

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration
import kotlin.jvm.internal.Ref
import com.alnolix.midaza.utils.normal.ContainerHelper

class EdgeFadeItemDecoration(val saveLayerId: Ref.IntRef, val paint: Paint, val xfermode: PorterDuffXfermode, val layoutConfig: CutoutOutlineFragment, val rtlShader: LeftFadeDecoration, val ltrShader: RightFadeDecoration, val startPadding: Int, val endPadding: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // outRect.set replaces all four sides, so the first item gets only the start padding, on
        // the side the state selects.
        if (position == 0) {
            if (ContainerHelper.isDefaultState()) {
                outRect.set(
                    startPadding,
                    0,
                    0,
                    0
                )
            } else {
                outRect.set(
                    0,
                    0,
                    startPadding,
                    0
                )
            }
        }
        // A null adapter makes the right side null, so this never matches. With a single item,
        // both checks hit and the start padding set above is kept. In default state that gives
        // left = startPadding and right = endPadding. Otherwise it gives left = endPadding and
        // right = startPadding.
        if (position == parent.adapter?.itemCount?.minus(1)) {
            if (ContainerHelper.isDefaultState()) {
                outRect.set(
                    outRect.left,
                    0,
                    endPadding,
                    0
                )
            } else {
                outRect.set(
                    endPadding,
                    0,
                    outRect.right,
                    0
                )
            }
        }
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)
        // RecyclerView calls onDraw before drawing its children and onDrawOver after them. A layer
        // saved here therefore captures every item, so the fade can mask them all together.
        saveLayerId.element =
            canvas.saveLayer(
                0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint
            )
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        // The xfermode is set on the shared paint only for the fade pass. It is reset to null
        // before the layer is restored.
        paint.setXfermode(xfermode)

        if (ContainerHelper.isDefaultState()) {
            paint.setShader(rtlShader.createShader(parent))
            rtlShader.onDraw(canvas, parent, state)
        } else {
            paint.setShader(ltrShader.createShader(parent))
            ltrShader.onDraw(canvas, parent, state)
        }

        paint.setXfermode(null)
        // Restores to the count saved in onDraw, which composites the faded layer back onto the
        // canvas.
        canvas.restoreToCount(saveLayerId.element)
    }
}
