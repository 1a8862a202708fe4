/*
 * Each OverlayViewModel owns one EyeEditViewModel, created along with it.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.EyeEditViewModel

class OverlayViewModel : ViewModel() {
    val eventBus: EyeEditViewModel = EyeEditViewModel()
}
