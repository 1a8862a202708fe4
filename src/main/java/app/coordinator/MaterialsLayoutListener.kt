/*
 * Waits for the materials list's next global layout, then unregisters itself so it runs once, and
 * posts an EyelashesScrollTask for the fragment onto that list.
 */
package app.coordinator

import android.view.ViewTreeObserver
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

    class MaterialsLayoutListener(
    private val fragment: EyelashesFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val list: List<EyeMaterialItem> = EyelashesFragment.eyelashMaterials
        val materialsList = fragment.binding.materialsList
        materialsList?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        materialsList?.post(EyelashesScrollTask(fragment))
    }
}
