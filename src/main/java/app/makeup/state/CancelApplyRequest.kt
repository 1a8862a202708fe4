/*
 * Pairs an apply flag with a cancel flag, both required.
 */
package app.makeup.state

data class CancelApplyRequest(
    val apply: Boolean,
    val cancel: Boolean
)
