/*
 * Wraps an observer so it sees a value only while liveData's pending flag is set, clearing that
 * flag atomically, so each pending value reaches at most one wrapper.
 */
package app.makeup.state;

public final class GatedObserver implements androidx.lifecycle.Observer<Object> {
    public final androidx.lifecycle.Observer<Object> observer;
    public final SingleLiveEvent liveData;

    public GatedObserver(SingleLiveEvent liveData, androidx.lifecycle.Observer<Object> observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object t) {
        if (liveData.getPending().compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}
