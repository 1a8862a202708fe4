/*
 * Provides a new dg.d_2 on each get(), built from contextProvider's value, eventStoreProvider's
 * value and configFactory's result cast to dg.f_2. DefaultSchedulerFactory calls it to obtain its
 * store, so the result must also be a t_2.
 */
package transport.scheduling;

import android.content.Context;

import transport.scheduling.f_2;

import eg.d_2;

import yo.a_2;

public final class BackendFactory implements zf.b_2 {
    public final a_2<Context> contextProvider;
    public final a_2<d_2> eventStoreProvider;
    public final f_2 configFactory;

    public BackendFactory(a_2<Context> contextProvider, a_2<d_2> eventStoreProvider, f_2 configFactory) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configFactory = configFactory;
    }

    @Override
    public final Object get() {
        return new dg.d_2(this.contextProvider.get(), this.eventStoreProvider.get(),
                (dg.f_2) this.configFactory.get());
    }
}
