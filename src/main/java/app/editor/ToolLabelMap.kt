/*
 * Builds one shared lookup from step-type constants to label string resources, filled once when
 * the companion is initialized. Callers read it by key and get null for any constant not listed.
 */
package app.editor

import com.google.android.play.core.integrity.EditStepTypes
import midaza.bodyeditor.faceapp.R

/**
 * Maps EditStepTypes tool ids to string resource ids for their labels.
 */
class ToolLabelMap {
    companion object {
        @JvmField
        val labels: HashMap<Int, Int> = hashMapOf<Int, Int>().apply {
            clear()
            this[EditStepTypes.c] = R.string.bottom_navigation_edit_ai_touch
            this[EditStepTypes.d] = R.string.bottom_navigation_edit_retouch
            this[EditStepTypes.e] =  R.string.bottom_navigation_edit_face
            this[EditStepTypes.f] =  R.string.bottom_navigation_edit_makeup
            this[EditStepTypes.g] = R.string.bottom_navigation_edit_reshape
            this[EditStepTypes.h] =  R.string.bottom_navigation_edit_body
            this[EditStepTypes.i] = R.string.bottom_item_node_makeup_skin
            this[EditStepTypes.j] = R.string.hair
            // Entries are keyed by the constants' values, so line order does not affect lookups;
            // if two constants held the same value, the later assignment would replace the earlier
            // label.
            this[EditStepTypes.z] = R.string.bottom_navigation_edit_plump
            this[EditStepTypes.k] = R.string.bottom_navigation_edit_brush
            this[EditStepTypes.l] =R.string.bottom_navigation_edit_relight
            this[EditStepTypes.C] =R.string.refine
            this[EditStepTypes.m] =R.string.bottom_navigation_edit_remove
            this[EditStepTypes.n] =R.string.bottom_navigation_edit_enhance
            this[EditStepTypes.o] = R.string.expand
            this[EditStepTypes.p] =R.string.bottom_navigation_edit_blur
            this[EditStepTypes.q] = R.string.cutout
            this[EditStepTypes.r] =R.string.bottom_navigation_edit_crop
            this[EditStepTypes.s] = R.string.bottom_navigation_edit_adjust
            this[EditStepTypes.v] = R.string.sticker_effect
            this[EditStepTypes.t] = R.string.bottom_navigation_edit_filter
            this[EditStepTypes.x] =R.string.bottom_navigation_edit_sticker
            this[EditStepTypes.A] = R.string.merge_layers
            this[EditStepTypes.B] =  R.string.hide_premium_layers
        }
    }
}
