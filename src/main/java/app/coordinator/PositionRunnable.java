/*
 * Runnable that selects a captured position in the lipstick fragment's material adapter, and does
 * nothing when the adapter is not available.
 */
package app.coordinator;

import app.editor.adapter.LipstickMaterialAdapter;

public final class PositionRunnable implements Runnable {
    public final LipstickFragment owner;
    public final int position;

    public PositionRunnable(LipstickFragment owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        // The adapter is fetched when run executes, so a posted runnable uses whatever adapter
        // exists at that time.
        LipstickMaterialAdapter adapter = owner.getLipstickMaterialAdapter();
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }
}
