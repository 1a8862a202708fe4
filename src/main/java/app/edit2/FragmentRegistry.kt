/*
 * Registers the edit screens as FragmentEntry records, each pairing a numeric id with a Fragment
 * class and a SelectiveMode. The object holds a single shared ArrayList created on first access,
 * and because it is an ArrayList it can still be added to or changed at runtime. Entries store
 * classes, not instances, so creating a fragment from an entry is up to the code that reads the
 * list.
 */
package app.edit2

import androidx.fragment.app.Fragment
import app.ui.edit.AIRemoveFragment
import app.ui.edit.AIEnhanceFragment
import app.ui.edit.AiExpandFragment
import app.ui.edit.AiTouchFragment
import editbottom.EditFragment
import app.ui.edit.BeautyFilterFragment
import app.ui.edit.BodyEditFragment
import app.ui.edit.BottomCropFragment
import app.ui.edit.BottomEditFragment
import app.ui.edit.BottomFaceFragment
import app.ui.edit.BrushFragment
import app.ui.edit.CutoutFragment
import app.ui.edit.HairFragment
import app.ui.edit.MakeupFragment
import app.ui.edit.RefineFragment
import app.ui.edit.ReshapeFragment
import app.ui.edit.RelightFragment
import app.ui.edit.BodyRouteFragment
import app.ui.edit.StickerBlendFragment
import app.ui.edit.StickerEditFragment
import app.ui.edit.StickerListFragment
import app.selective.SelectiveMode

/**
 * Fragment注册表
 */
 object FragmentRegistry {
     /**
      * List order is not id order. Ids must stay unique per entry. The sticker entries 7001, 7006
      * and 7004 use SelectiveMode.NONE, and every other entry uses AUTO (the masks are recognized again).
      */
     val entries = arrayListOf(
        FragmentEntry(1,AiTouchFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(2,BottomEditFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(3,BottomFaceFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(4,MakeupFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(5,ReshapeFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(6,BodyEditFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(24,RefineFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(22,BeautyFilterFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(8,AIRemoveFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(17,AIEnhanceFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(23,RelightFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(19,AiExpandFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(7,EditFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(10,BodyRouteFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(9,HairFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(11,CutoutFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(16,BottomCropFragment::class.java, SelectiveMode.AUTO),
        FragmentEntry(7001,StickerListFragment::class.java, SelectiveMode.NONE),
        FragmentEntry(7006,StickerBlendFragment::class.java, SelectiveMode.NONE),
        FragmentEntry(7004,StickerEditFragment::class.java, SelectiveMode.NONE),
        FragmentEntry(25,BrushFragment::class.java, SelectiveMode.AUTO),
    )

    /**
     * A plain class rather than a data class, so two entries with the same values are not equal.
     * The defaults give id -1, no fragment class and SelectiveMode.NONE, so any reader of
     * fragmentClass must handle null.
     */
    class FragmentEntry(
        val id: Int= -1,
        val fragmentClass: Class<out Fragment>? = null,
        val state: SelectiveMode = SelectiveMode.NONE
    ) {
        // Starts at 0 for every entry and, unlike the constructor values, is mutable; it lives in
        // the entry object, so each instance in entries keeps its own value for as long as the
        // registry does.
        var count: Int = 0
    }
}
