/*
 * Hosts any view in a full-size FrameLayout built as the holder's item view. At construction
 * ViewAttacher clears the frame, and for a non-null view it detaches the view, gives it centred
 * wrap-content params if it has none, and adds it as the only child.
 */
package ui.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import holder.AdapterHolder

class ContainerViewHolder(
    parent: ViewGroup,
    view: View?,
) : RecyclerView.ViewHolder(FrameLayout(parent.context).apply {
    layoutParams = ViewGroup.LayoutParams(
        MATCH_PARENT,
        MATCH_PARENT
    )
}), AdapterHolder {

    companion object {

        const val defaultIndex = 0
    }

    val container: FrameLayout = itemView as FrameLayout

    init {
        ViewAttacher.attach(view, container)
    }


    object ViewAttacher {
        /**
         * addView throws IllegalStateException for a view that still has a parent, which is why
         * the view is detached first. Layout params the view already has are kept unchanged.
         */
        fun attach(view: View?, container: FrameLayout) {
            val idx = defaultIndex
            if (view == null) {
                container.removeAllViews()
            } else {
                (view.parent as? ViewGroup)?.removeView(view)

                if (view.layoutParams == null) {
                    view.layoutParams =
                        FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            gravity = Gravity.CENTER
                        }
                }

                container.removeAllViews()
                container.addView(view)
            }
        }
    }
}
