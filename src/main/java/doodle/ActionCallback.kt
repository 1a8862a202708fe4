/*
 * Callback contract with one hook for starting and one for stopping.
 */
package doodle

interface ActionCallback {
    fun onStart()
    fun onStop()
}
