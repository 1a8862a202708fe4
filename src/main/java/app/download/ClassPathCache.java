/*
 * Holds an atomically replaceable key and a cache keyed by that key type whose values are lists of
 * classes.
 */
package app.download;

import i5.k_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ClassPathCache {
    public final AtomicReference<k_2> keyRef = new AtomicReference();
    public final r.a_2<k_2, List<Class<?>>> cache = new r.a_2();
}
