/*
 * RxJava consumer that forwards each value to the target's invoke. The target must be an
 * ActionHandler2.
 */
package app.ui.edit;

import io.reactivex.functions.Consumer;

public final class DelegatingConsumer implements Consumer {
    public final Object target;

    public DelegatingConsumer(Object object) {
        this.target = object;
    }

    @Override
    public void accept(Object object) {
        ((ActionHandler2)this.target).invoke(object);
    }
}
