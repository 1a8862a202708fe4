/*
 * Task that submits a captured purchase item list to the test screen's purchaseAdapter whenever it
 * is run.
 */
package app.settings2;

import java.util.ArrayList;

public final class UpdateListRunnable implements Runnable {

    public final ArrayList items;
    public final TestModeFragment owner;

    public UpdateListRunnable(TestModeFragment owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        owner.purchaseAdapter.submitList(items);
    }
}
