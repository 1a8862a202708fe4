package app.transform;

/** Writes a decoded value of type T to the cache; registered per data class in EncoderRegistry. */
public interface ResourceEncoder<T> {
}
