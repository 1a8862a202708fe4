package app.ui.edit;

import listeners.CallbackList;
import io.reactivex.functions.Consumer;
import registry.ListenerHolder;
import registry.ListenerRegistry;

/**
 * Serves two roles. As a Consumer the target must be an EyeFragmentActions, and as a Callback a
 * ListenerHolder. Using the wrong role throws ClassCastException.
 */
public final class ForwardingConsumer implements Consumer,
CallbackList.Callback {
    public final Object target;

    public ForwardingConsumer(Object object) {
        this.target = object;
    }

    @Override
    public void accept(Object object) {
        ((EyeFragmentActions)this.target).invoke(object);
    }

    @Override
    public void invoke(Object object) {
        ListenerHolder listenerHolder = (ListenerHolder)this.target;
        ListenerRegistry.Listener listener = (ListenerRegistry.Listener)object;
        // Hands the holder's listener to each dispatched registry listener.
        listener.dispatch(listenerHolder.listener);
    }
}
