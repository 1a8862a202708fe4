package fragment

import app.compare.CompareMode

/** Once the mask is loaded, the mask page shows compare and undo/redo (guess: a loaded mask can be compared). */
class MaskLoadedCallback(private val fragment: MaskEditFragment) : MaskEditFragment.MaskTask.Listener {
    override fun onMaskLoaded() {
        if (fragment.isAdded) fragment.editViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
    }
}
