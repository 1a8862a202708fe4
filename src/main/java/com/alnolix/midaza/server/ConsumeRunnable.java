package com.alnolix.midaza.server;

public final class ConsumeRunnable implements Runnable {
    public final jo.c_2 consumer;
    public final Object value;

    public ConsumeRunnable(jo.c_2 consumer, Object value) {
        this.consumer = consumer;
        this.value = value;
    }

    /**
     * Delivers one value to a consumer from a Runnable. Exceptions are printed and swallowed,
     * never rethrown.
     */
    @Override
    public final void run() {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
