/*
 * Stops if the hair fragment is detached or loading. If no pending item is consumed, it retries
 * the scroll one position further on, for example from 2 to 3.
 */
package app.ui.edit;

public final class DelayedPageTask implements Runnable {
    public final HairFragment fragment;
    public final int position;
    public DelayedPageTask(HairFragment fragment, int position) { this.fragment = fragment; this.position = position; }
    @Override public void run() {
        HairFragment f = fragment;
        if (!f.isAdded() || f.getHairViewModel().isLoading()) return;
        if (!f.consumePendingItem()) f.retryScrollToTarget(position + 1);
    }
}
