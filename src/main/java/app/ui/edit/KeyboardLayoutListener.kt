package app.ui.edit

import android.graphics.Rect
import android.view.ViewTreeObserver

internal class KeyboardLayoutListener(
    private val owner: FunctionSearchSheet
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        val content = owner.binding!!.root
        // Example: root 2000px, visible bottom 1400px, so 600 > 300 and the keyboard counts as
        // shown.
        content.getWindowVisibleDisplayFrame(visibleFrame)
        // The keyboard counts as shown when it covers more than 15% of the root height
        val keyboardVisible = (content.height - visibleFrame.bottom) > content.height * 0.15f
        // Focus is cleared only on the shown-to-hidden change; hasSearched holds the last
        // visibility.
        if (owner.hasSearched && !keyboardVisible) {
            owner.clearSearchFocus(false)
        }
        owner.hasSearched = keyboardVisible
    }
}
