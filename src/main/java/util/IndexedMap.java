package util;

import androidx.collection.ArrayMap;

/** Array-backed map whose entries can also be read by index (keyAt, valueAt). */
public final class IndexedMap extends ArrayMap<Object, Object> {
}
