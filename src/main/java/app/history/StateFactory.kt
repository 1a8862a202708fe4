package app.history

import android.os.Bundle
import app.events.EventCallback
import app.listener3.BundleParser
import app.listener3.StateKeys
import app.listener3.ToggleState
import app.util.Checks
import app.util.ListenerGroup

class StateFactory : BundleParser.Factory, ListenerGroup.Event<EventCallback> {

    override fun createState(bundleState: Bundle): BundleParser {
        // Only type 0 is accepted; a missing type reads as -1 and fails.
        Checks.checkArgument(bundleState.getInt(StateKeys.KEY_TYPE, -1) == 0)
        // Without KEY_HAS_VALUE, KEY_VALUE is ignored.
        return if (bundleState.getBoolean(ToggleState.KEY_HAS_VALUE, false)) {
            ToggleState(bundleState.getBoolean(ToggleState.KEY_VALUE, false))
        } else ToggleState()
    }

    // This event needs no handling.
    override operator fun invoke(listener: EventCallback) {
    }

    companion object {
        @JvmStatic
        fun requireValue(key: Int, bindings: LinkedHashMap<Int, *>): Any {
            // Throws NullPointerException when the key is absent or maps to null.
            return bindings[key]!!
        }
    }
}
