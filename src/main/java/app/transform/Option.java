/*
 * Named option with a default value and an updater that writes the option into a cache-key digest.
 * Equality and hash rest on the key alone.
 */
package app.transform;

import android.text.TextUtils;

import app.listener3.PathUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Writes nothing, so options made through of add nothing to a digest.
     */
    public final static Updater<Object> emptyUpdater = (keyBytes, value, messageDigest) -> {};

    public interface Updater<T>{
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }


    public final String key;
    public final T value;
    public final Updater<T> updater;
    /**
     * Filled lazily by Options.updateDigest, and volatile so other threads see the cached bytes.
     */
    public volatile byte[] keyBytes;
    public Option(String key, T value, Updater<T> updater) {
        // TextUtils.isEmpty is true for both null and an empty string, so both are rejected.
        if(!TextUtils.isEmpty(key)) {
            this.key = key;
            this.value = value;
            this.updater = updater;
        }
        else {
            throw new IllegalArgumentException("Must not be null or empty");
        }
    }

    /**
     * The argument order is value then key, the reverse of the constructor's.
     */
    public static Option of(Object value, String key) {
        return new Option(key, value, emptyUpdater);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only keys are compared, so two options that share a key but have different defaults are
        // equal.
        if(obj instanceof Option) {
            Option option = (Option) obj;
            return this.key.equals(option.key);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return PathUtils.concat(new StringBuilder("Option{key='"), this.key, "'}");
    }

}
