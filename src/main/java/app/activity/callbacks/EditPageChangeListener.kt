/*
 * Keeps one page of a ViewPager2 marked as handled. On each selection it clears the flag on the
 * previous page's fragment, sets it on the new one, and moves the bottom navigation highlight to
 * match.
 */
package app.activity.callbacks

import androidx.viewpager2.widget.ViewPager2
import app.ui.edit.BaseBottomFragment
import com.alnolix.midaza.ui.activity.ImageEditActivity

class EditPageChangeListener(
    val activity: ImageEditActivity
) : ViewPager2.OnPageChangeCallback() {
    /**
     * -1 means no page has been selected yet, so the first call clears nothing.
     */
    var currentPosition = -1


    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (currentPosition != -1) {
            // Fragments are found by the tag "f" plus the position; a page whose fragment isn't
            // found or isn't a BaseBottomFragment is skipped.
            val last = activity.supportFragmentManager
                .findFragmentByTag("f$currentPosition")
            if (last is BaseBottomFragment<*>) {
                last.setResumeHandled(false)
            }
        }
        val cur = activity.supportFragmentManager.findFragmentByTag("f$position")
        if (cur is BaseBottomFragment<*>) {
            cur.setResumeHandled(true)
        }
        currentPosition = position
        activity.bottomNavigationAdapter.setSelectedPosition(position)
    }
}
