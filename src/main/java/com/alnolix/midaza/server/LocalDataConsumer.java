/*
 * Success consumer for explore-more loads. It stores a non-null config in the loader and reports
 * true; on a null result it reports false and keeps the old config.
 */
package com.alnolix.midaza.server;

import logging.Logger2;

import explore.config.ExploreMoreConfig;

public final class LocalDataConsumer implements io.reactivex.functions.Consumer {
    public final ExploreMoreInfoLoader loader;
    public final androidx.core.util.Consumer callback;

    public LocalDataConsumer(ExploreMoreInfoLoader exploreMoreInfoLoader, androidx.core.util.Consumer callback) {
        this.loader = exploreMoreInfoLoader;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ExploreMoreConfig exploreMoreConfig = (ExploreMoreConfig) obj;
        ExploreMoreInfoLoader exploreMoreInfoLoader = this.loader;
        exploreMoreInfoLoader.loading = false;
        Logger2.debug("ExploreMoreInfoLoader", "loadData, setLocalData");
        // A callback given to loadData takes precedence. getInstance passes null, so its loads
        // answer whatever callback was parked in pendingCallback in the meantime.
        androidx.core.util.Consumer resultCallback = this.callback != null ? this.callback : exploreMoreInfoLoader.pendingCallback;
        if (exploreMoreConfig == null) {
            if (resultCallback != null) {
                resultCallback.accept(false);
            }
        } else {
            exploreMoreInfoLoader.config = exploreMoreConfig;
            if (resultCallback != null) {
                resultCallback.accept(true);
            }
        }
    }
}
