/*
 * Runs tasks in order on one dedicated HandlerThread, which the constructor starts. Tasks can be
 * posted without waiting, or run synchronously, where the caller blocks on a semaphore until the
 * queue thread has run them. The front-of-queue variants put a task ahead of messages already
 * pending. quit drops pending tasks and stops the looper.
 */
package org.renrerix.codec;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Keep;

import java.util.concurrent.Semaphore;

@Keep
public class AVMediaProcessQueue {

    private HandlerThread mHanderThread = new HandlerThread("AVMediaProcessQueue");
    private Handler mHandler;

    public AVMediaProcessQueue() {
        mHanderThread.start();
        mHandler = new Handler(mHanderThread.getLooper());
    }

    public void clearAll() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.quit();
    }

    public boolean isInterrupted() {
        return mHanderThread.isInterrupted();
    }

    public void quit() {
        if(mHanderThread.isInterrupted())
            return;
        // Pending callbacks are removed first, so quitSafely finds nothing left to run once the
        // current message is done.
        mHandler.removeCallbacksAndMessages(null);
        mHanderThread.quitSafely();
    }

    public void runAsynchronouslyAtFrontOnQueue(Runnable r) {
        mHandler.postAtFrontOfQueue(r);
    }

    public void runAsynchronouslyOnQueue(Runnable r) {
        mHandler.post(r);
    }

    public void runSynchronouslyAtFrontOnQueue(final Runnable task) {

        // Running inline on the queue thread is required, because waiting on the semaphore there
        // would block the only thread that can release it.
        if(Thread.currentThread() == mHanderThread) {
            task.run();
            return;
        }

        final Semaphore done = new Semaphore(0);

        if (!mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                task.run();
                done.release();
            }
        })) {
            // post returns false when the looper is quitting, so the task never runs and this
            // returns at once without telling the caller.
            return;
        }
        try {
            done.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public void runSynchronouslyOnQueue(final Runnable task) {

        if(Thread.currentThread() == mHanderThread) {
            // Same inline rule as the front-of-queue variant: waiting from the queue thread itself
            // would never end.
            task.run();
            return;
        }

        final Semaphore done = new Semaphore(0);

        if (!mHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
                done.release();
            }
        })) {
            return;
        }

        try {
            done.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
