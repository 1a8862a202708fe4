package app.ui.edit;

import io.reactivex.functions.Consumer;

/**
 * As a Consumer the target must be an EyeFragmentActions. (A library listener-list callback,
 * merged in here by the shrinker, forwarded a holder's listener; it is left out.)
 */
public final class ForwardingConsumer implements Consumer {
    public final Object target;

    public ForwardingConsumer(Object object) {
        this.target = object;
    }

    @Override
    public void accept(Object object) {
        ((EyeFragmentActions)this.target).invoke(object);
    }
}
