/*
 * Holds a cache of chain objects, an atomic key slot, and one shared constant chain whose types
 * are all Object.class and whose single element uses IdentityTranscoder.
 */
package app.download;

import image.transcode.IdentityTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import o4.k_2;
import o4.v_2;

public final class LoadPathCache {
    public static final v_2<?, ?, ?> EMPTY_CHAIN = new v_2(Object.class, Object.class, Object.class, Collections.singletonList(new k_2(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new IdentityTranscoder(), null)), null);
    public final r.a_2<i5.k_2, v_2<?, ?, ?>> cache = new r.a_2();
    public final AtomicReference<i5.k_2> lastKey = new AtomicReference();
}
