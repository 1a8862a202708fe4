/*
 * Retries selecting a makeup tab page every 80 ms until it succeeds, the fragment detaches or its
 * view model is busy.
 */
package app.ui.edit;

public final class RetryLayoutRunnable implements Runnable {
    public final MakeupFragment fragment;
    public final int x;
    public final int y;
    public final int retryCount;
    public RetryLayoutRunnable(MakeupFragment fragment, int x, int y, int retryCount) {
        this.fragment = fragment; this.x = x; this.y = y; this.retryCount = retryCount;
    }
    @Override public void run() {
        MakeupFragment frag = fragment;
        if (!frag.isAdded() || frag.getEditViewModel().busy) { return; }
        int x = this.x;
        int y = this.y;
        int nextRetry = this.retryCount + 1;
        boolean selected = frag.selectTabPage(x, y);
        // Starting from a count of 0, counts 0 through 7 run, so there are at most 8 attempts over
        // about 560 ms.
        if (!selected && nextRetry < 8) {
            frag.handler.postDelayed(new RetryLayoutRunnable(frag, x, y, nextRetry), 80L);
        }
    }
}
