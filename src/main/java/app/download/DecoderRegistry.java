/*
 * Keeps decoder providers paired with the data class each accepts, and returns the first provider
 * that matches a requested class.
 */
package app.download;

import java.util.ArrayList;

import app.transform.EncoderProvider;

public final class DecoderRegistry {
    public final ArrayList entries = new ArrayList();

    /**
     * Scans in insertion order and returns the first entry whose class is the requested class or
     * one of its supertypes, or null if none matches. For example, with entries for Object then
     * Bitmap, a Bitmap query gets the Object provider.
     */
    public final synchronized <Z> EncoderProvider<Z> getDecoderFor(Class<Z> resourceClass) {
        int size = this.entries.size();
        for (int i2 = 0; i2 < size; i2++) {
            DecoderEntry decoderEntry = (DecoderEntry) this.entries.get(i2);
            if (decoderEntry.dataClass.isAssignableFrom(resourceClass)) {
                return decoderEntry.decoder;
            }
        }
        return null;
    }

    public static final class DecoderEntry<T> {
        public final EncoderProvider<T> decoder;
        public final Class<T> dataClass;

        public DecoderEntry(Class<T> dataClass, EncoderProvider<T> decoder) {
            this.dataClass = dataClass;
            this.decoder = decoder;
        }
    }
}
