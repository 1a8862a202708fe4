/*
 * Smoothly scrolls a RecyclerView to the stored position when run. The mode only chooses a switch
 * branch, and both branches make the same call.
 */
package app.ui.edit;

import androidx.recyclerview.widget.RecyclerView;

public final class SmoothScrollRunnable implements Runnable {
    public final int mode;
    public final RecyclerView recyclerView;
    public final int position;
    public SmoothScrollRunnable(RecyclerView recyclerView, int position, int mode) {
        this.mode = mode;
        this.recyclerView = recyclerView;
        this.position = position;
    }
    @Override public void run() {
        switch (mode) {
            case 0: {
                recyclerView.smoothScrollToPosition(position);
                break;
            }
            default: {
                recyclerView.smoothScrollToPosition(position);
                break;
            }
        }
    }
}
