/*
 * Click handler that dismisses its ExploreMoreDialog, with no shown-state check and no logging.
 */
package app.dialog4;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final ExploreMoreDialog owner;

    public CloseClickListener(ExploreMoreDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
