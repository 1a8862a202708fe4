/*
 * Runnable that smooth-scrolls to position value. Type 0 expects other to be a RecyclerView; any
 * other type expects a CutoutEffectFragment whose binding must exist.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding

class CutoutEffectScrollTask(val other: Any, val value: Int, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val recyclerView = other as RecyclerView
                recyclerView.smoothScrollToPosition(value)
            }
            else -> {
                val fragment = other as CutoutEffectFragment
                fragment.binding!!.cutoutEffectList.smoothScrollToPosition(value)
            }
        }
    }
}
