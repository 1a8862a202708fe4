/*
 * Holds option values in an IndexedMap keyed by Option, feeds them into a digest, and serves
 * lookups that fall back to each option's default.
 */
package app.transform;

import java.security.MessageDigest;

import util.IndexedMap;

public final class Options implements Key {
    public final IndexedMap values;
    public Options() {
        this.values = new IndexedMap();
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Entries are visited by index, so the digest follows the map's own ordering.
        for(int i = 0; i < this.values.size(); ++i) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            Option.Updater updater = option.updater;
            // Key bytes are computed lazily and cached on the option
            if(option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }

            updater.update(option.keyBytes, value, messageDigest);
        }

    }

    public final <T> T get(Option<T> option) {
        // An option that was never set returns its own default value rather than null.
        return this.values.containsKey(option)? (T)this.values.get(option) : option.value;
    }

    @Override
    public final boolean equals(Object object) {
        if(object instanceof Options) {
            Options options = (Options)object;
            return this.values.equals(options.values);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }

}
