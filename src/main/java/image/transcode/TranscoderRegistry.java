package image.transcode;

import java.util.ArrayList;

/**
 * An in-memory class that stores {@link Transcoder}s and allows them to be retrieved based on the
 * desired output class.
 */
public final class TranscoderRegistry {
  public final ArrayList<Entry<?, ?>> entries = new ArrayList<>();

  public final synchronized ArrayList<Class<?>> getTranscodeClasses(
      Class<?> sourceClass,
      Class<?> transcodeClass) {
    ArrayList<Class<?>> result = new ArrayList<>();
    // When the source already is the wanted type, no transcoding is needed and only the wanted
    // class is returned.
    if (transcodeClass.isAssignableFrom(sourceClass)) {
      result.add(transcodeClass);
      return result;
    }
    // Entries are checked in insertion order and repeated output classes are skipped. The result
    // therefore lists each class once, in first-registered order.
    for (Entry<?, ?> entry : entries) {
      // The entry must accept the source class and produce a subtype of the wanted class.
      if (entry.sourceClass.isAssignableFrom(sourceClass)
          && transcodeClass.isAssignableFrom(entry.transcodedClass)
          && !result.contains(entry.transcodedClass)) {
        result.add(entry.transcodedClass);
      }
    }
    // The list is empty when no entry can convert the source class.
    return result;
  }

  public static final class Entry<Z, R> {
    public final Class<Z> sourceClass;
    public final Class<R> transcodedClass;
    public final Transcoder<Z, R> transcoder;

    public Entry(
        Class<Z> sourceClass,
        Class<R> transcodedClass,
        Transcoder<Z, R> transcoder) {
      this.sourceClass = sourceClass;
      this.transcodedClass = transcodedClass;
      this.transcoder = transcoder;
    }
  }
}
