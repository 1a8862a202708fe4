/*
 * Click listener that forwards any click on its view to the owning CoordinatorFragment's
 * onProClick, whichever view was clicked.
 */
package app.coordinator;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final CoordinatorFragment owner;

    public ActionClickListener(CoordinatorFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.onProClick();
    }
}
