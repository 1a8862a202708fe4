package app.ui.edit

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.editor.EventLogger

/** An effect page whose strength slider ActionDispatcher (kind 1) handles; nothing opens it yet. */
class EditFragment2 : Fragment() {
    class EditViewModel : ViewModel() {
        /** The effect changed: the preview is drawn again ([full]: the viewport recomputed too). */
        fun updateEffect(full: Boolean) {
            EventLogger.requestRender(full, null)
        }
    }

    @get:JvmName("getEditViewModelValue") private val editViewModel by viewModels<EditViewModel>()

    fun getEditViewModel(): EditViewModel = editViewModel
}
