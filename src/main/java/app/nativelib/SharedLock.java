/*
 * Holds one shared monitor object that other classes synchronize on.
 */
package app.nativelib;

public final class SharedLock {

    public static final Object lock = new Object();
}
