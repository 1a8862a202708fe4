package app.ui.edit

import androidx.lifecycle.Observer

/** Observers of the makeup page's intLiveData; [kind] 1: a face switch finished (value = face index). */
class ProgressHandler(private val fragment: MakeupFragment, private val kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        when (kind) {
            1 -> if (fragment.isAdded) fragment.setControlsEnabled(true)
        }
    }
}
