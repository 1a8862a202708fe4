/*
 * Shared mutable holder for a current module name and pending event set.
 */
package app.analytics2

import java.util.HashSet

object EventState {
    var currentModule = ""
    val pendingEvents = HashSet<String>()
}
