package app.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * List helpers; the index comes first, as callers pass it.
 */
public final class ListUtils2 {
    /** The element at index, or null when index is outside the list. */
    public static <T> T getOrNull(int index, List<? extends T> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T get(int index, List<? extends T> list) {
        return getOrNull(index, list);
    }

    public static <T> T getItem(int index, List<? extends T> list) {
        return getOrNull(index, list);
    }

    public static <T> T itemAt(int index, List<? extends T> list) {
        return getOrNull(index, list);
    }

    /** The first element; throws when the list is empty. */
    public static <T> T first(List<? extends T> list) {
        if (list.isEmpty()) throw new NoSuchElementException("List is empty.");
        return list.get(0);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static <T> T lastOf(List<? extends T> list) {
        return lastOrNull(list);
    }

    /** A new list with the same elements. */
    public static <T> ArrayList<T> toList(Collection<? extends T> list) {
        return new ArrayList<>(list);
    }

    public static <T> ArrayList<T> copyList(Collection<? extends T> list) {
        return new ArrayList<>(list);
    }
}
