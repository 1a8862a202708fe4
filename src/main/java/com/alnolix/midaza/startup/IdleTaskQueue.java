/*
 * Queues Runnables so that they run one per idle pass of a looper's message queue, in first-in,
 * first-out order through poll.
 */
package com.alnolix.midaza.startup;

import android.os.MessageQueue;

import java.util.LinkedList;

public final class IdleTaskQueue {

    public final MessageQueue.IdleHandler idleHandler;
    public final LinkedList tasks;

    public IdleTaskQueue() {
        tasks = new LinkedList();
        // Runs one queued task each time the message queue becomes idle
        idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public final boolean queueIdle() {
                LinkedList linkedList = tasks;
                if (linkedList.size() > 0) {
                    Runnable runnable = (Runnable) linkedList.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                // Returning false makes MessageQueue drop this handler, so tasks added after the
                // list empties need the handler registered again.
                return !linkedList.isEmpty();
            }
        };
    }
}
