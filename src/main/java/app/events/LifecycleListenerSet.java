/*
 * Forwards start, stop and destroy to every ImageTarget in the set, walking the result of
 * ThreadUtil.snapshot instead of the live set, so a callback that adds or removes a target does
 * not disturb the loop.
 */
package app.events;

import app.target.ImageTarget;
import app.util.ThreadUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerSet implements MaskOwner {
    /**
     * Weak keys let a target be garbage-collected without an explicit removal.
     */
    public final Set<ImageTarget<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap());

    public LifecycleListenerSet() {
    }

    @Override
    public final void onStart() {
        Iterator it = ThreadUtil.snapshot(listeners).iterator();
        while (it.hasNext()) {
            ((ImageTarget) it.next()).onStart();
        }
    }

    @Override
    public final void onStop() {
        Iterator it = ThreadUtil.snapshot(listeners).iterator();
        while (it.hasNext()) {
            ((ImageTarget) it.next()).onStop();
        }
    }

    @Override
    public final void onDestroy() {
        Iterator it = ThreadUtil.snapshot(listeners).iterator();
        while (it.hasNext()) {
            ((ImageTarget) it.next()).onDestroy();
        }
    }
}
