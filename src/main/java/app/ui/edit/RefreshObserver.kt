package app.ui.edit

import androidx.lifecycle.Observer

/** The editor asks for a refresh (true): kind 0, the AI expand page draws its canvas again. */
class RefreshObserver(private val target: Any, private val kind: Int) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        when (kind) {
            0 -> if (value == true) (target as AIEditExpandFragment).refreshCanvas(false)
        }
    }
}
