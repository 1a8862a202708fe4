/*
 * Delayed scroll of the adjust menu list. It runs only while the fragment is attached and places
 * targetIndex offset pixels from the list start. It then posts RecommendTargetRunnable to the list
 * so that work runs after this scroll request.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.databinding.FragmentMenuMainBinding

class ScrollToPositionRunnable2(
    private val fragment: AdjustMenuFragment,
    private val targetIndex: Int,
    private val offset: Int,
    private val activity: ImageEditActivity,
    private val tag: String
) : Runnable {

    override fun run() {
        if (!fragment.isAdded) return

        val layoutManager = (fragment.binding as FragmentMenuMainBinding).menuList.layoutManager
        // If the list does not use a LinearLayoutManager, the scroll is skipped but the follow-up
        // runnable is still posted.
        val lm = layoutManager as? LinearLayoutManager

        lm?.scrollToPositionWithOffset(targetIndex, offset)

        (fragment.binding as FragmentMenuMainBinding).menuList.post(
            RecommendTargetRunnable(fragment, targetIndex, activity, tag)
        )
    }
}
