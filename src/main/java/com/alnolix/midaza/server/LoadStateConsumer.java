/*
 * Receives the load state: true from TrueConsumer when the load subscribes, and false from
 * LoadCompleteAction on completion. A false value also drops the loader's pendingCallback.
 */
package com.alnolix.midaza.server;

import logging.Logger2;

public final class LoadStateConsumer implements io.reactivex.functions.Consumer {
    public final ExploreMoreInfoLoader loader;

    public LoadStateConsumer(ExploreMoreInfoLoader exploreMoreInfoLoader) {
        this.loader = exploreMoreInfoLoader;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Boolean isLoading = (Boolean) obj;
        this.loader.loading = isLoading;
        if (!isLoading) this.loader.pendingCallback = null;
        Logger2.debug("ExploreMoreInfoLoader", "loadData, ".concat(isLoading.booleanValue() ? "loadData finish" : "loading"));
    }
}
