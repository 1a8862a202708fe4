/*
 * Function0 returning the first element's ValueProvider value. It throws if the list is empty or
 * the element is not a ValueProvider.
 */
package app.media.task;

import java.util.List;

import kotlin.jvm.functions.Function0;
import providers.ValueProvider;

public final class ListFirstSupplier implements Function0 {
    public final List list;

    public ListFirstSupplier(List list) {
        this.list = list;
    }

    @Override
    public Object invoke() {
        return ((ValueProvider) this.list.get(0)).getValue();
    }
}
