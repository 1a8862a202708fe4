/*
 * Holds a single AIRemoveFragment reference and has no behaviour of its own.
 */
package app.ui.edit

class FragmentRef(
    val fragment: AIRemoveFragment
)
