/*
 * Tracks one shared focused container: gaining focus replaces it, and losing focus clears it only
 * if that same instance still holds it.
 */
package app.ui.edit

import app.model2.Scene

/** Which photo container has the editor's focus (BottomFaceFragment.onFocusChanged). */
class ActivityFactoryProvider private constructor() {
    var focusedContainer: Scene? = null
        private set

    fun updateFocus(container: Scene, hasFocus: Boolean) {
        if (hasFocus) {
            focusedContainer = container
        } else if (focusedContainer === container) {
            // A late focus loss from an older container leaves the newer container's focus in
            // place.
            focusedContainer = null
        }
    }

    companion object {
        private val instance = ActivityFactoryProvider()

        @JvmStatic
        fun getInstance(): ActivityFactoryProvider = instance
    }
}
