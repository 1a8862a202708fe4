// Part of the Firebase Storage stand-in: a Task that runs its work on a background thread and calls listeners on the main thread (or the executor given).
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each start() runs work() on a shared cached thread pool, and its result or exception ends the
 * task; a listener removed before its turn comes is skipped.
 */
public abstract class BasicTask<T> extends Task<T> {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    };

    /** A listener and where it runs. */
    static final class Entry {
        final Executor executor;
        final Object listener;

        Entry(Executor executor, Object listener) {
            this.executor = executor;
            this.listener = listener;
        }
    }

    final Object lock = new Object();
    private final List<Entry> successListeners = new ArrayList<>();
    private final List<Entry> failureListeners = new ArrayList<>();
    private final List<Entry> completeListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    protected abstract T work() throws Exception;

    void start() {
        WORKER.execute(() -> {
            try {
                finish(work(), null);
            } catch (Exception e) {
                finish(null, e);
            }
        });
    }

    private void finish(T value, Exception error) {
        List<Entry> toCall = new ArrayList<>();
        synchronized (lock) {
            complete = true;
            result = value;
            exception = error;
            toCall.addAll(error == null ? successListeners : failureListeners);
            toCall.addAll(completeListeners);
        }
        for (Entry e : toCall) dispatch(e);
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Entry e) {
        e.executor.execute(() -> {
            synchronized (lock) {
                if (!successListeners.contains(e) && !failureListeners.contains(e) && !completeListeners.contains(e)) return;
            }
            if (e.listener instanceof OnSuccessListener) {
                ((OnSuccessListener<T>) e.listener).onSuccess(result);
            } else if (e.listener instanceof OnFailureListener) {
                ((OnFailureListener) e.listener).onFailure(exception);
            } else {
                ((OnCompleteListener<T>) e.listener).onComplete(this);
            }
        });
    }

    /** Adds the listener; one of a task that has already ended with its kind of outcome is called at once (checked under the lock, so a task ending meanwhile calls it either way). */
    private Task<T> add(List<Entry> list, Executor executor, Object listener) {
        Entry e = new Entry(executor, listener);
        boolean now;
        synchronized (lock) {
            list.add(e);
            now = complete && (list == completeListeners || (list == failureListeners) == (exception != null));
        }
        if (now) dispatch(e);
        return this;
    }

    void remove(List<Entry> list, Object listener) {
        synchronized (lock) {
            list.removeIf(e -> e.listener == listener);
        }
    }

    void removeFailure(Object listener) {
        remove(failureListeners, listener);
    }

    void removeSuccess(Object listener) {
        remove(successListeners, listener);
    }

    void removeComplete(Object listener) {
        remove(completeListeners, listener);
    }

    private boolean succeededNow() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return add(successListeners, MAIN, listener);
    }

    /**
     * The activity is ignored here, so the listener stays until removed, whereas the library drops
     * it when the activity stops.
     */
    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return add(successListeners, MAIN, listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return add(successListeners, executor, listener);
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return add(failureListeners, MAIN, listener);
    }

    /**
     * The activity is not watched here either, unlike the library.
     */
    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return add(failureListeners, MAIN, listener);
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(failureListeners, executor, listener);
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return add(completeListeners, MAIN, listener);
    }

    /**
     * The activity is not watched here either, unlike the library.
     */
    @Override
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return add(completeListeners, MAIN, listener);
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        return add(completeListeners, executor, listener);
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public T getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (exception != null && type.isInstance(exception)) throw type.cast(exception);
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }
    }

    @Override
    public boolean isCanceled() {
        // Always false, since nothing here cancels, while library storage tasks can be canceled.
        return false;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        return succeededNow();
    }
}
