/*
 * Load and termination callbacks, each given the completed item state and the step that will run
 * or was interrupted.
 */
package app.callback5

import app.data2.EditStep
import app.data2.ItemState

interface StateCallback {
    fun onLoaded(
        completedTask: ItemState?,
        willExecuteTask: EditStep?
    )

    fun onTerminated(
        completedTask: ItemState?,
        interruptedTask: EditStep?
    )
}
