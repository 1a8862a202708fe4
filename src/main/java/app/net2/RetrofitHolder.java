package app.net2;

import java.util.concurrent.ConcurrentHashMap;

import rr.a0_2;

/**
 * Shared slots; retrofit is volatile, so a value set on one thread is seen by others.
 */
public final class RetrofitHolder {
    public static final ConcurrentHashMap services = new ConcurrentHashMap(2);
    public static volatile a0_2 retrofit;
}
