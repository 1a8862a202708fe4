// Stand-in for Firebase Storage's StorageTask: a Task with progress snapshots.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Firebase's StorageTask, this stub has no pause, resume or cancel, and progress listeners
 * cannot be given an executor or an activity.
 */
public abstract class StorageTask<ResultT extends StorageTask.ProvideError> extends BasicTask<ResultT> {
    public interface ProvideError {
        Exception getError();
    }

    /** A snapshot of the task's state. */
    public class SnapshotBase implements ProvideError {
        private final Exception error;

        public SnapshotBase(Exception error) {
            this.error = error;
        }

        @Override
        public Exception getError() {
            return error;
        }

        public StorageTask<ResultT> getTask() {
            return StorageTask.this;
        }
    }

    private final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();

    /** The snapshot of now (error set once failed). */
    public abstract ResultT getSnapshot();

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        synchronized (lock) {
            progressListeners.add(listener);
        }
        return this;
    }

    public StorageTask<ResultT> removeOnProgressListener(OnProgressListener<? super ResultT> listener) {
        synchronized (lock) {
            progressListeners.remove(listener);
        }
        return this;
    }

    public StorageTask<ResultT> removeOnFailureListener(OnFailureListener listener) {
        removeFailure(listener);
        return this;
    }

    public StorageTask<ResultT> removeOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        removeSuccess(listener);
        return this;
    }

    public StorageTask<ResultT> removeOnCompleteListener(OnCompleteListener<ResultT> listener) {
        removeComplete(listener);
        return this;
    }

    /** Tells progress listeners (on the main thread) about the current snapshot. */
    void reportProgress() {
        List<OnProgressListener<? super ResultT>> copy;
        synchronized (lock) {
            copy = new ArrayList<>(progressListeners);
        }
        ResultT snapshot = getSnapshot();
        for (OnProgressListener<? super ResultT> l : copy) MAIN.execute(() -> l.onProgress(snapshot));
    }
}
