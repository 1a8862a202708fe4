/*
 * doOnSubscribe hook in ConfigLoader.load. When the subscription starts, it ignores the Disposable
 * it is given and reports Boolean.TRUE to the loading consumer, if one was supplied.
 */
package com.alnolix.midaza.server;

public final class TrueConsumer implements io.reactivex.functions.Consumer {
    public final io.reactivex.functions.Consumer loadingConsumer;

    public TrueConsumer(io.reactivex.functions.Consumer loadingConsumer) {
        this.loadingConsumer = loadingConsumer;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
        io.reactivex.functions.Consumer loadingConsumer = this.loadingConsumer;
        if (loadingConsumer != null) {
            loadingConsumer.accept(Boolean.TRUE);
        }
    }
}
