package com.alnolix.midaza.startup

/**
 * Task that does nothing when run.
 */
class NoOpRunnable : Runnable {
    /**
     * This is the only task InitializeResourceTask puts on its idle queue.
     */
    override fun run() = Unit
}
