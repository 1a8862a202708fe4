package app.ui.edit;

/**
 * Through accept, target must be a FragmentActionHandler4. (The media player's listener event,
 * merged in here by the shrinker, belongs to the player library and is left out.)
 */
public final class CallbackDispatcher2 implements io.reactivex.functions.Consumer {
    public final int type;
    public final Object target;

    public CallbackDispatcher2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Both types forward obj to the same handler unchanged.
        switch (this.type) {
            case 0:
                ((FragmentActionHandler4) this.target).invoke(obj);
                return;
            default:
                ((FragmentActionHandler4) this.target).invoke(obj);
                return;
        }
    }
}
