/*
 * Runnable that scrolls the makeup fragment's tabs to the stored id and removes its layout
 * listener, but only while the stored view is still the fragment's current touch-outside
 * recommendation.
 */
package app.ui.edit;

import android.view.View;

public final class ViewSelectionRunnable implements Runnable {
    public final /* synthetic */ int id;
    public final /* synthetic */ MakeupFragment owner;
    public final /* synthetic */ View state;

    public /* synthetic */ ViewSelectionRunnable(MakeupFragment makeupFragment, View view, int id) {
        this.owner = makeupFragment;
        this.state = view;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MakeupFragment makeupFragment = this.owner;
        // The views are compared by reference, so after the view is replaced this run does nothing
        // and the listener stays in place.
        if (makeupFragment.getTouchOutsideRecommendation() == this.state) {
            makeupFragment.scrollTabsTo(this.id);
            makeupFragment.removeLayoutListener();
        }
    }
}
