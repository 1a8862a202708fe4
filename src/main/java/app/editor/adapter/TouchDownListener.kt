/*
 * Starts an ItemTouchHelper drag for the layer row as soon as its handle is pressed. Returning
 * false leaves the event unconsumed for the view's other handlers.
 */
package app.editor.adapter

import android.view.MotionEvent
import android.view.View

class TouchDownListener(
    val adapter: LayerAdapter,
    val holder: LayerAdapter.LayerViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Start dragging as soon as the handle is pressed
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.dragHelper.itemTouchHelper.startDrag(holder)
        }
        return false
    }
}
