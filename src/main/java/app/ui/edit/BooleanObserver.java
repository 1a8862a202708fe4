package app.ui.edit;

import androidx.lifecycle.f0_2;

public final class BooleanObserver implements f0_2 {
    private final AIRemoveFragment owner;

    public BooleanObserver(AIRemoveFragment owner) {
        this.owner = owner;
    }

    /**
     * The observed value is ignored; every emission calls updateVisibility with 0 and 1.
     */
    @Override
    public final void e(Object value) {
        Boolean flag = (Boolean) value;
        AIRemoveFragment.updateVisibility(this.owner, 0, 1);
    }
}
