/*
 * Groups decoder entries under string keys and remembers the keys in first-use order, so scans
 * visit them predictably. Both public methods lock on the registry.
 */
package app.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.transform.ResourceDecoder;

public final class ModelRegistry {
    public final ArrayList keys = new ArrayList();
    public final HashMap entriesByKey = new HashMap();

    /**
     * Adds the key once, creates its list when absent, and returns the stored list itself, so
     * changes made to that list show up in later lookups.
     */
    public final synchronized List<RegistryEntry<?, ?>> getOrCreateEntries(String modelClass) {
        List list;
        if (!this.keys.contains(modelClass)) {
            this.keys.add(modelClass);
        }
        list = (List) this.entriesByKey.get(modelClass);
        if (list == null) {
            list = new ArrayList();
            this.entriesByKey.put(modelClass, list);
        }
        return list;
    }

    /**
     * Walks the keys in first-use order and collects, without duplicates, the resource class of
     * each entry whose data class accepts dataClass and whose resource class is resourceClass or a
     * subtype. For example, an InputStream-to-Bitmap entry matches a FileInputStream query asking
     * for Object.
     */
    public final synchronized ArrayList findRegisteredClasses(Class<?> dataClass, Class<?> resourceClass) {
        ArrayList classes;
        classes = new ArrayList();
        Iterator iterator = this.keys.iterator();
        while (iterator.hasNext()) {
            Iterable<RegistryEntry> entries = (List) this.entriesByKey.get(iterator.next());
            if (entries != null) {
                for (RegistryEntry entry : entries) {
                    if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                            && !classes.contains(entry.resourceClass)) {
                        classes.add(entry.resourceClass);
                    }
                }
            }
        }
        return classes;
    }

    public static final class RegistryEntry<T, R> {
        public final Class<T> dataClass;
        public final ResourceDecoder<T, R> coder;
        public final Class<R> resourceClass;

        public RegistryEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> coder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.coder = coder;
        }
    }
}
