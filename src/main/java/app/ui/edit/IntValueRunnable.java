/*
 * Runnable that smoothly scrolls an AdjustMenuFragment to the int held in the first element of a
 * Pair. The second element is not read.
 */
package app.ui.edit;

import editbottom.AdjustMenuFragment;

public final class IntValueRunnable implements Runnable {
    public final AdjustMenuFragment owner;
    public final kotlin.Pair value;

    public IntValueRunnable(AdjustMenuFragment adjustMenuFragment, kotlin.Pair pair) {
        this.owner = adjustMenuFragment;
        this.value = pair;
    }

    @Override
    public final void run() {
        int intValue = ((Number) this.value.getFirst()).intValue();
        this.owner.smoothScrollTo(intValue);
    }
}
