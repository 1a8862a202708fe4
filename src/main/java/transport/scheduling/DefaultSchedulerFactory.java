/*
 * Provides a new DefaultScheduler on each get(). The executor, backend registry, event store and
 * guard come from providers, and the store comes from BackendFactory.
 */
package transport.scheduling;

import dg.t_2;

import java.util.concurrent.Executor;

import app.retry.b_2;

import yf.e_2;

import eg.d_2;

import yo.a_2;

public final class DefaultSchedulerFactory implements zf.b_2 {
    public final a_2<Executor> executorProvider;
    public final a_2<e_2> backendRegistryProvider;
    public final BackendFactory storeFactory;
    public final a_2<d_2> eventStoreProvider;
    public final a_2<b_2> guardProvider;

    public DefaultSchedulerFactory(a_2<Executor> executorProvider, a_2<e_2> backendRegistryProvider,
                                   BackendFactory storeFactory,
                                   a_2<d_2> eventStoreProvider, a_2<b_2> guardProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.storeFactory = storeFactory;
        this.eventStoreProvider = eventStoreProvider;
        this.guardProvider = guardProvider;
    }

    @Override
    public final Object get() {
        // The store argument is cast from BackendFactory's result, so a value that is not a t_2
        // fails here with ClassCastException. Arguments follow DefaultScheduler's constructor
        // order, with the store third.
        return new DefaultScheduler(this.executorProvider.get(), this.backendRegistryProvider.get(),
                (t_2) this.storeFactory.get(), this.eventStoreProvider.get(), this.guardProvider.get());
    }
}
