/*
 * Listens for the first layout of a view and, if the view is wider than 375 dp, scales its text
 * sizes by the width ratio through DiscountRetainDialog's companion. Narrower views are left
 * unchanged, so text is never shrunk.
 */
package app.dialog4

import android.view.View

class LayoutChangeListener(val host: DiscountRetainDialog) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // The listener is removed first, so it runs only once even on the early return; otherwise
        // the relayouts caused by resized text would scale the text again.
        view.removeOnLayoutChangeListener(this)

        val baseWidth = 375f * host.resources.displayMetrics.density

        if (view.width <= baseWidth) {
            return
        }

        // At density 2, a 900 px view against a 750 px base gives a scale of 1.2.
        val scale = view.width / baseWidth
        DiscountRetainDialog.Companion.scaleTextSizes(view, scale)
    }
}
