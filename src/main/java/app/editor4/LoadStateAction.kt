/*
 * Passes each block to DeferredTaskQueue.runOrQueueMain; it serves as
 * BaseEditController.redoCallback.
 */
package app.editor4

import app.executor.DeferredTaskQueue

class LoadStateAction : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {
        DeferredTaskQueue.getInstance().runOrQueueMain(it)
    }
}
