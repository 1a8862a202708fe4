/*
 * Wraps a consumer and one fixed value as a Runnable. An exception from accept is printed and not
 * rethrown from run.
 */
package com.alnolix.midaza.server;

public final class ConsumeRunnable implements Runnable {
    public final io.reactivex.functions.Consumer consumer;
    public final Object value;

    public ConsumeRunnable(io.reactivex.functions.Consumer consumer, Object value) {
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
