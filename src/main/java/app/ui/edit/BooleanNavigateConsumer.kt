/*
 * Ignores the Boolean it receives and removes the background-blur coordinator page from the edit
 * fragment's shared view model.
 */
package app.ui.edit

import editbottom.EditFragment
import app.coordinator.CoordinatorBgBlurFragment
import app.viewmodel3.CoordinatorViewModel2
import java.util.function.Consumer

class BooleanNavigateConsumer(private val fragment: EditFragment) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        fragment.sharedViewModel.removeCoordinatePage(CoordinatorBgBlurFragment::class.java)
    }
}
