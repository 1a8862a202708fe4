package app.editor

import com.google.android.play.core.integrity.i_2
import midaza.bodyeditor.faceapp.R

/**
 * Maps i_2 tool ids to string resource ids for their labels.
 */
class ToolLabelMap {
    companion object {
        @JvmField
        val labels: HashMap<Int, Int> = hashMapOf<Int, Int>().apply {
            // Has no effect, because the map was just created empty.
            clear()
            this[i_2.c] = R.string.bottom_navigation_edit_ai_touch
            this[i_2.d] = R.string.bottom_navigation_edit_retouch
            this[i_2.e] =  R.string.bottom_navigation_edit_face
            this[i_2.f] =  R.string.bottom_navigation_edit_makeup
            this[i_2.g] = R.string.bottom_navigation_edit_reshape
            this[i_2.h] =  R.string.bottom_navigation_edit_body
            this[i_2.i] = R.string.bottom_item_node_makeup_skin
            this[i_2.j] = R.string.hair
            this[i_2.z] = R.string.bottom_navigation_edit_plump
            this[i_2.k] = R.string.bottom_navigation_edit_brush
            this[i_2.l] =R.string.bottom_navigation_edit_relight
            this[i_2.C] =R.string.refine
            this[i_2.m] =R.string.bottom_navigation_edit_remove
            this[i_2.n] =R.string.bottom_navigation_edit_enhance
            this[i_2.o] = R.string.expand
            this[i_2.p] =R.string.bottom_navigation_edit_blur
            this[i_2.q] = R.string.cutout
            this[i_2.r] =R.string.bottom_navigation_edit_crop
            this[i_2.s] = R.string.bottom_navigation_edit_adjust
            this[i_2.v] = R.string.sticker_effect
            this[i_2.t] = R.string.bottom_navigation_edit_filter
            this[i_2.x] =R.string.bottom_navigation_edit_sticker
            this[i_2.A] = R.string.merge_layers
            this[i_2.B] =  R.string.hide_premium_layers
        }
    }
}
