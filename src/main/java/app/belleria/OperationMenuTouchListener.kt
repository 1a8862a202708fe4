/*
 * Forwards every touch on the view to the menu's controlListener and always returns true, so the
 * view consumes the event even when no listener is set.
 */
package app.belleria

import android.view.MotionEvent
import android.view.View
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView

class OperationMenuTouchListener(
    val menuView: LayoutOperationMenuView,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        (menuView.controlListener)?.onTouch(view, event)
        return true
    }
}
