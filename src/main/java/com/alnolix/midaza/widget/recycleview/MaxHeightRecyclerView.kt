/*
 * Caps a RecyclerView's measured height at a maximum taken from a styled attribute or from
 * setMaxHeight, where zero means no cap.
 */
package com.alnolix.midaza.widget.recycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.R

class MaxHeightRecyclerView constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs, 0) {
    private var maxHeight: Int = 0

    init {
        attrs?.let {
            val styledAttrs = context.obtainStyledAttributes(
                it, R.styleable.MaxHeightRecyclerView, 0, 0
            )
            // Reads the first attribute of the styleable array as pixels, and 0 leaves the height
            // uncapped.
            maxHeight = styledAttrs.getDimensionPixelSize(0, 0)
            styledAttrs.recycle()
        }
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        // Requests a layout so the new cap applies on the next measure.
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // With a cap, the parent's height spec is replaced by AT_MOST maxHeight, so shorter
        // content shrinks to fit and taller content is limited to the cap; for example, a parent's
        // EXACTLY 800 with a cap of 500 measures at most 500.
        val constrainedHeightSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, constrainedHeightSpec)
    }
}
