/*
 * Observes a value and, on each change, calls AIRemoveFragment.updateVisibility on its owner with
 * arguments 0 and 1, whatever the value is.
 */
package app.ui.edit;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer {
    private final AIRemoveFragment owner;

    public BooleanObserver(AIRemoveFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean flag = (Boolean) value;
        AIRemoveFragment.updateVisibility(this.owner, 0, 1);
    }
}
