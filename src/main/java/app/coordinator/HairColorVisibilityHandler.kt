/*
 * Toggles the hair color edit panel by edit mode. Entering edit mode shows the edit layout and
 * hides the hairline layout; leaving it hides only the edit layout and leaves the hairline layout
 * as it was.
 */
package app.coordinator

import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.FragmentCoordinatorHairColorEditBinding

class HairColorVisibilityHandler(
    private val fragment: CoordinatorHairColorEditFragment
) : (Boolean) -> Unit {

    override fun invoke(isEditMode: Boolean) {
        if (isEditMode) {
            fragment.binding!!.hairColorEditLayout.show()
            fragment.binding!!.layoutHairline.hide()
        } else {
            fragment.binding!!.hairColorEditLayout.hide()
        }
    }
}
