package com.alnolix.midaza.server;

import app.imagefilter.LogHelper;

public final class LoadCompleteAction implements jo.a_2 {
    public final ConfigLoader loader;
    public final jo.c_2 loadingConsumer;

    public LoadCompleteAction(ConfigLoader configLoader, jo.c_2 loadingConsumer) {
        this.loader = configLoader;
        this.loadingConsumer = loadingConsumer;
    }

    /**
     * Runs when the load finishes. It logs the loader's loading flag, then reports false to the
     * loading consumer.
     */
    @Override
    public final void run() throws Exception {
        LogHelper.appendAndLog(new StringBuilder("load complete, reConsumerResult: "), loader.loading, "ConfigLoader");
        loadingConsumer.accept(false);
    }
}
