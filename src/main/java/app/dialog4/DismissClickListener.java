/*
 * Click handler that calls removeViews on its LayerManager for every click, with no other checks.
 */
package app.dialog4;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final LayerManager owner;

    public DismissClickListener(LayerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.removeViews();
    }
}
