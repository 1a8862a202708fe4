/*
 * Function0 whose invoke returns the value of the list's first element, read as a ValueProvider.
 * An empty list throws IndexOutOfBoundsException.
 */
package app.media.task;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import providers.ValueProvider;

public final class ArrayListFirstSupplier implements Function0 {
    public final ArrayList list;

    public ArrayListFirstSupplier(ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public Object invoke() {
        return ((ValueProvider) this.list.get(0)).getValue();
    }
}
