/*
 * Success and error callbacks, each given the previous step, the active item state and the next
 * step, all nullable.
 */
package app.callback5

import app.data2.EditStep
import app.data2.ItemState

interface ResultCallback {
    fun onSuccess(
        previousTask: EditStep?,
        activeTask: ItemState?,
        nextTask: EditStep?
    )

    fun onError(
        previousTask: EditStep?,
        activeTask: ItemState?,
        nextTask: EditStep?
    )
}
