/*
 * On a pre-draw pass it clears the controller's stored pre-draw listener and animates the panel in
 * with touches locked.
 */
package app.velsator

import android.view.ViewTreeObserver

class PanelPreDrawListener(private val panel: SlidingPanelController) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {

        with(panel) {
            removePreDrawListener()
            animateVisibility(visible = true, forceAnimate = true)
        }

        return true
    }
}
