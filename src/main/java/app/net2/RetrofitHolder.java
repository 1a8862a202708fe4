/*
 * Shared slots for the whole process: a concurrent map and a volatile Retrofit reference that all
 * threads can see.
 */
package app.net2;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

public final class RetrofitHolder {
    public static final ConcurrentHashMap services = new ConcurrentHashMap(2);
    public static volatile Retrofit retrofit;
}
