/*
 * Lets the user drag the search sheet's content downward to dismiss it. Touch down records the
 * finger's raw Y as the origin. Moves translate the content once the downward drag passes the
 * touch slop, and release either dismisses the sheet or animates it back. The slide offset and
 * drag flag live on the sheet, are shared across these events, and are reset on each down and
 * release.
 */
package app.ui.edit

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding

class SearchPanelDragListener(private val owner: FunctionSearchSheet) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (owner.searching) return true
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                owner.slideOffset = event.rawY
                owner.pendingLoad = false
                owner.binding.contentLayout.animate().cancel()
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - owner.slideOffset
                // Upward drags keep the content pinned at its resting place.
                if (deltaY <= 0F) {
                    owner.binding.contentLayout.translationY = 0F
                    true
                } else {
                    if (!owner.pendingLoad && deltaY > ViewConfiguration.get(owner.getAppContext()).scaledTouchSlop) {
                        owner.pendingLoad = true
                    }
                    if (owner.pendingLoad) {
                        owner.binding.contentLayout.translationY = deltaY
                    }
                    true
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                val owner_ = owner
                val binding = owner_.binding
                // Dismissal needs at least 80 dp of travel; at a density of 3 that is 240 pixels.
                val dismiss = binding.contentLayout.translationY >= 80 * owner_.resources.displayMetrics.density
                owner_.pendingLoad = false
                if (dismiss) {
                    owner_.logEntrance("Draw")
                    owner_.dismissSheet()
                } else {
                    binding.contentLayout.animate().translationY(0F).setDuration(180).start()
                }
                true
            }

            else -> false
        }
    }
}
