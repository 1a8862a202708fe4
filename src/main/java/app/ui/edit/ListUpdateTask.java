/*
 * Runnable that, when run, selects in the makeup set fragment's adapter the default position
 * carried by the menu response it was built with.
 */
package app.ui.edit;

import app.edit.viewmodel.MakeupSetViewModel2;

public final class ListUpdateTask implements Runnable {
    private final MakeupSetFragment host;

    private final MakeupSetViewModel2.MakeupSetMenuResponse result;

    public ListUpdateTask(MakeupSetFragment host, MakeupSetViewModel2.MakeupSetMenuResponse result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public final void run() {
        this.host.getAdapter().setSelectedPosition(this.result.getDefaultPosition());
    }
}
