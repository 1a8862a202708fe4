/*
 * Click listener that sends every click on its view to the owning RefineFragment's throttled
 * refresh.
 */
package app.ui.edit;

import android.view.View;

public final class ClickCallback implements View.OnClickListener {
    public final RefineFragment owner;

    public ClickCallback(RefineFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.refreshWithThrottle();
    }
}
