/*
 * After one layout pass of the materials list, unregisters itself so it runs once, then posts a
 * ScrollRunnable with 0 to run afterwards.
 */
package app.coordinator

import android.view.ViewTreeObserver
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class MaterialsLayoutListener2(
    private val owner: CoordinatorEyeFragment4
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        CoordinatorEyeFragment4.eyeMaterials
        owner.binding!!.materialsList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        owner.binding!!.materialsList?.post(ScrollRunnable(owner, 0))
    }
}
