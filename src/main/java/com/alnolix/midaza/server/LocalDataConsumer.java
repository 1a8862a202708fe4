package com.alnolix.midaza.server;

import log.Logger2;

import explore.config.ExploreMoreConfig;

public final class LocalDataConsumer implements jo.c_2 {
    public final ExploreMoreInfoLoader loader;
    public final m0.b_2 callback;

    public LocalDataConsumer(ExploreMoreInfoLoader exploreMoreInfoLoader, m0.b_2 callback) {
        this.loader = exploreMoreInfoLoader;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ExploreMoreConfig exploreMoreConfig = (ExploreMoreConfig) obj;
        ExploreMoreInfoLoader exploreMoreInfoLoader = this.loader;
        exploreMoreInfoLoader.loading = false;
        Logger2.debug("ExploreMoreInfoLoader", "loadData, setLocalData");
        m0.b_2 resultCallback = this.callback;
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
