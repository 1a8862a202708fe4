/*
 * Owns a separate EyeEditViewModel as events, living as long as this ViewModel.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.EyeEditViewModel

class PresetsEventsViewModel : ViewModel() {

    val events = EyeEditViewModel()

}
