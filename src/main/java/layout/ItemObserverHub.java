/*
 * Keeps a list of transform callbacks with no duplicates, plus an owner transform. The only
 * instance that gets a list is the one Holder builds in its static initializer.
 */
package layout;

import java.util.ArrayList;

import app.model2.Transform2D;

public final class ItemObserverHub {

    public ArrayList listeners;
    public Transform2D owner;

    public final void addListener(Callback callback) {
        ArrayList arrayList = this.listeners;
        // The contains check stops a callback from being registered twice.
        if (!arrayList.contains(callback)) {
            arrayList.add(callback);
        }
    }

    public final void removeListener(Callback callback) {
        this.listeners.remove(callback);
    }

    public interface Callback {
        void onChanged(Transform2D transform);
    }

    public static final class Holder {
        public static final ItemObserverHub instance;

        static {
            // listeners is set only here, so an ItemObserverHub made anywhere else has a null list
            // and fails on add or remove.
            ItemObserverHub hub = new ItemObserverHub();
            hub.listeners = new ArrayList();
            instance = hub;
        }
    }
}
