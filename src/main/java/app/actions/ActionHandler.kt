/*
 * Contract for an action that can be started and stopped, and queried for whether it is active and
 * whether it is done.
 */
package app.actions

interface ActionHandler {
    fun start()
    fun isActive(): Boolean
    fun stop()
    fun isDone(): Boolean
}
