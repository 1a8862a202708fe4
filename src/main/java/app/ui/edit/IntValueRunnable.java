package app.ui.edit;

public final class IntValueRunnable implements Runnable {
    public final AdjustMenuFragment owner;
    public final dp.o_2 value;

    public IntValueRunnable(AdjustMenuFragment adjustMenuFragment, dp.o_2 pair) {
        this.owner = adjustMenuFragment;
        this.value = pair;
    }

    @Override
    public final void run() {
        // The pair's first value must be a Number, or the cast throws. It is used as the scroll
        // target.
        int intValue = ((Number) this.value.a).intValue();
        this.owner.smoothScrollTo(intValue);
    }
}
