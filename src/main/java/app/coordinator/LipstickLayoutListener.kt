/*
 * A one-shot global layout listener: on the first layout pass it unregisters itself and posts a
 * LayoutPostRunnable for the fragment with argument 1.
 */
package app.coordinator

import android.view.ViewTreeObserver
import ih.LayoutPostRunnable

class LipstickLayoutListener(private val fragment: LipstickFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        (fragment.binding.materialsList?.getViewTreeObserver())?.removeOnGlobalLayoutListener(this)
        fragment.binding.materialsList?.post(LayoutPostRunnable(fragment, 1))
    }
}
