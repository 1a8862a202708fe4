/*
 * Gives a view a rounded-rectangle outline over its full width and height. The corner radius comes
 * from a HairColorAdapter's outlineRadius when one is passed to the secondary constructor.
 * Otherwise it comes from the radiusLarge of the MakeupResourceAdapter3 given to the primary
 * constructor.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CornerOutlineProvider(val mParent: MakeupResourceAdapter3?) : ViewOutlineProvider() {

    // Set only by the HairColorAdapter constructor; then its outlineRadius is used instead.
    private var adapter: HairColorAdapter? = null

    constructor(adapter: HairColorAdapter) : this(null as MakeupResourceAdapter3?) {
        this.adapter = adapter
    }

    override fun getOutline(view: View, outline: Outline) {
        val adapter = adapter
        if (adapter != null) {
            outline.setRoundRect(
                0,
                0,
                view.width,
                view.height,
                adapter.outlineRadius
            )
            return
        }
        // This branch is reached only for providers built with the primary constructor, so mParent
        // must be non-null there or the !! throws.
        outline.setRoundRect(0, 0, view.width, view.height, mParent!!.radiusLarge)
    }
}
