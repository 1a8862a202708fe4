/*
 * Completion action of ConfigLoader.load: logs the ConfigLoader's own loading field and passes
 * false to the loading consumer. For explore-more, that consumer is LoadStateConsumer, which
 * clears the flag and the pending callback.
 */
package com.alnolix.midaza.server;

import app.imagefilter.LogHelper;

public final class LoadCompleteAction implements io.reactivex.functions.Action {
    public final ConfigLoader loader;
    public final io.reactivex.functions.Consumer loadingConsumer;

    public LoadCompleteAction(ConfigLoader configLoader, io.reactivex.functions.Consumer loadingConsumer) {
        this.loader = configLoader;
        this.loadingConsumer = loadingConsumer;
    }

    @Override
    public final void run() throws Exception {
        LogHelper.appendAndLog(new StringBuilder("load complete, reConsumerResult: "), loader.loading, "ConfigLoader");
        loadingConsumer.accept(false);
    }
}
