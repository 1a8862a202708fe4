package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.EyeEditViewModel

/**
 * Each instance creates its own EyeEditViewModel; nothing is shared with OverlayViewModel.
 */
class ToolViewModel : ViewModel() {
    val eventBus: EyeEditViewModel = EyeEditViewModel()

    /** State of an editing tool, as posted by a tool's view model (SkinToneViewModel.toolState). */
    class ToolState
}
