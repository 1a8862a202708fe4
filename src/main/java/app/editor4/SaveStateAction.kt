/*
 * Passes each block to DeferredTaskQueue.runOrQueue; it serves as BaseEditController.undoCallback.
 */
package app.editor4

import app.executor.DeferredTaskQueue

class SaveStateAction : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {
        DeferredTaskQueue.getInstance().runOrQueue(it)
    }
}
