package spacing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import androidx.recyclerview.widget.RecyclerView
import app.collage.LipStickItem
import app.editor.adapter.LipstickAdapter

/**
 * Labels the lipstick list's groups: over the first item of each group (LipStickItem.isEnabled) it draws the
 * group name with textPaint and the group's number below it with subTextPaint. paddings are left, top, right,
 * bottom of the label inside the item, in px (MakeupLipstickFragment sets paints and paddings).
 */
class LipstickItemDecoration : RecyclerView.ItemDecoration() {
    val textPaint: TextPaint? = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val subTextPaint: TextPaint? = TextPaint(Paint.ANTI_ALIAS_FLAG)
    val paddings = IntArray(4)
    /** The lipstick items the list shows (replaced with each menu response, in step with the adapter). */
    val dataList = ArrayList<LipStickItem>()
    private val bounds = Rect()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? LipstickAdapter ?: return
        val paint = textPaint ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val item: LipStickItem = adapter.items.getOrNull(parent.getChildAdapterPosition(child)) ?: continue
            if (!item.isEnabled()) continue
            val name = item.displayConfig.groupName
            if (name.isEmpty()) continue
            val x = child.left + paddings[0].toFloat()
            paint.getTextBounds(name, 0, name.length, bounds)
            val y = child.top + paddings[1] + bounds.height().toFloat()
            c.drawText(name, x, y, paint)
            subTextPaint?.let { sub ->
                c.drawText(item.displayConfig.groupNum.toString(), x, y + paddings[3] + sub.textSize, sub)
            }
        }
    }
}
