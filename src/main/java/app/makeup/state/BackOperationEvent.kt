/*
 * Carries discard and restart flags; @JvmField exposes them as Java fields.
 */
package app.makeup.state

data class BackOperationEvent(
    @JvmField val discard: Boolean,
    @JvmField val restart: Boolean
)
