/*
 * On each layout change of the observed view, moves the makeup fragment's tab indicator to the
 * fixed position. Nothing happens when the fragment is detached or isBackEnterEditPage is set.
 */
package app.ui.edit

import android.view.View

class MakeupTabScrollListener(
    private val owner: MakeupFragment,
    private val position: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val self = this.owner
        if (self.isAdded && !self.makeupViewModel.isBackEnterEditPage) {
            val viewBinding = self.binding
            viewBinding.textTabLayout.setScrollPosition(position, 0f, true)
        }
    }
}
