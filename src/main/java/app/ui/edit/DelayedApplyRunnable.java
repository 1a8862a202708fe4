/*
 * Runnable that, when it runs, asks the RefineFragment whether the given refine item can be
 * applied with the stored flag. Only if it can does it apply the selection at the stored position.
 */
package app.ui.edit;

import app.curve.RefineItemList;

public final class DelayedApplyRunnable implements Runnable {
    public final RefineFragment owner;
    public final RefineItemList.RefineItem info;
    public final boolean flag;
    public final int position;

    public /* synthetic */ DelayedApplyRunnable(RefineFragment owner, RefineItemList.RefineItem info, boolean flag, int position) {
        this.owner = owner;
        this.info = info;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public final void run() {
        RefineFragment fragment = this.owner;
        RefineItemList.RefineItem item = this.info;
        boolean flag = this.flag;
        // The check is made when the runnable runs, not when it is created.
        boolean ready = fragment.canApplyPart(item, flag);
        if (!ready) return;

        fragment.applySelection(this.position, item, flag);
    }
}
