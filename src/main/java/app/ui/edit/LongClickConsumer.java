/*
 * Long-click listener that returns true, so every long press is consumed and not handled further.
 */
package app.ui.edit;

import android.view.View;

public final class LongClickConsumer implements View.OnLongClickListener {
    public LongClickConsumer() {
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
