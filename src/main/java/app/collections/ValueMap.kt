package app.collections

/**
 * A Map whose implementations also return an object through getBacking.
 */
public interface ValueMap<K, out V> : Map<K, V> {
    fun getBacking(): Any
}
