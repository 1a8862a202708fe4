package app.ui.edit

import androidx.lifecycle.Observer

/** Makeup page: while the view model is busy, the loading state shows and apply/cancel and the tabs are off. */
class BusyStateHandler(private val fragment: MakeupFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!fragment.isAdded) return
        fragment.setLoading(value)
        fragment.setControlsEnabled(!value)
    }
}
