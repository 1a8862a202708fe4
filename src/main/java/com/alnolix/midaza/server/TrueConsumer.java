package com.alnolix.midaza.server;

/**
 * Forwards TRUE to the wrapped loading consumer on every accept and ignores the passed value. A
 * null consumer is skipped.
 */
public final class TrueConsumer implements jo.c_2 {
    public final jo.c_2 loadingConsumer;

    public TrueConsumer(jo.c_2 loadingConsumer) {
        this.loadingConsumer = loadingConsumer;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        ho.b_2 disposable = (ho.b_2) obj;
        jo.c_2 loadingConsumer = this.loadingConsumer;
        if (loadingConsumer != null) {
            loadingConsumer.accept(Boolean.TRUE);
        }
    }
}
