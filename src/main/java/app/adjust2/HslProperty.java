/*
 * Holds two fixed sets of eight HSL entries, default and custom, and construction fills each slot
 * with a fresh HslValue. clone builds a new instance and clones each non-null slot into it,
 * copyFrom writes values into the existing entries slot by slot, and equals compares slot by slot.
 * isEmpty and the static areHslItemsEqual look only at strength values; areHslItemsEqual matches
 * entries by key rather than by slot.
 */
package app.adjust2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class HslProperty implements Cloneable {
    public long key;
    public final HslValue[] defaultHslItems;
    public HslValue[] customHslItems;

    /**
     * Fills all sixteen slots, so equals, which reads slots without null checks, finds an object
     * in each.
     */
    public HslProperty() {
        this.key = 0L;
        this.defaultHslItems = new HslValue[8];
        this.customHslItems = new HslValue[8];
        for (int i = 0; i < 8; ++i) {
            this.defaultHslItems[i] = new HslValue();
        }
        for (int j = 0; j < 8; ++j) {
            this.customHslItems[j] = new HslValue();
        }
    }

    /**
     * Indexes entries by key and skips nulls. When two entries share a key the later one wins; for
     * example, keys [3, 3] leave only the second entry.
     */
    public static HashMap toMap(final HslValue[] array) {
        final HashMap hashMap = new HashMap();
        for (int length = array.length, i = 0; i < length; ++i) {
            final HslValue hslValue = array[i];
            if (hslValue != null) {
                hashMap.put(hslValue.key, hslValue);
            }
        }
        return hashMap;
    }

    public static boolean areHslItemsEqual(final HslValue[] array, final HslValue[] array2) {
        // The same array, or two nulls, is equal without further checks.
        if (array == array2) {
            return true;
        }
        try {
            // Works over the union of both key sets, so an entry present on only one side is still
            // checked.
            final HashMap map = toMap(array);
            final HashMap map2 = toMap(array2);
            final HashSet set = new HashSet();
            set.addAll(map.keySet());
            set.addAll(map2.keySet());
            final HslValue hslValue = new HslValue();
            final Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                final Long n = (Long)iterator.next();
                HslValue first = (HslValue)map.get(n);
                HslValue second = (HslValue)map2.get(n);
                // a key missing on one side counts as a default value
                if (first == null) {
                    first = hslValue;
                }
                if (second == null) {
                    second = hslValue;
                }
                if (first.strengthHsl.length != second.strengthHsl.length) {
                    return false;
                }
                // Only strengthHsl is compared, each channel within 1.0E-4. For example, strength
                // [0.2, 0, 0] against a key missing on the other side gives false, while [0.00005,
                // 0, 0] passes.
                if (!HslValue.isSameHsl(first.strengthHsl, second.strengthHsl)) {
                    return false;
                }
            }
        }
        catch (Throwable t) {
            // Any exception, such as a null array on one side, makes the result false instead of
            // propagating.
            return false;
        }
        return true;
    }

    @Override
    public final HslProperty clone() {
        // Starts from a fully populated instance, so a slot that is null in this one ends up
        // holding a fresh zero entry rather than null.
        final HslProperty hslProperty = new HslProperty();
        try {
            hslProperty.key = this.key;
            for (int i = 0; i < 8; ++i) {
                final HslValue hslValue = this.defaultHslItems[i];
                if (hslValue != null) {
                    hslProperty.defaultHslItems[i] = hslValue.clone();
                }
            }
            for (int j = 0; j < 8; ++j) {
                final HslValue hslValue2 = this.customHslItems[j];
                if (hslValue2 != null) {
                    hslProperty.customHslItems[j] = hslValue2.clone();
                }
            }
        }
        catch (Exception ex) {
            // A failing element clone is printed and the partly filled copy is returned, with the
            // remaining slots keeping their fresh zero entries.
            ex.printStackTrace();
        }
        catch (Throwable t) {}
        return hslProperty;
    }

    /**
     * Copies into the existing entries instead of replacing them, so references to those HslValue
     * objects stay valid. A null argument, or a null slot on either side, is skipped.
     */
    public final void copyFrom(final HslProperty hslProperty) {
        if (hslProperty == null) {
            return;
        }
        this.key = hslProperty.key;
        for (int i = 0; i < 8; ++i) {
            final HslValue hslValue = hslProperty.defaultHslItems[i];
            if (hslValue != null) {
                final HslValue hslValue2 = this.defaultHslItems[i];
                if (hslValue2 != null) {
                    hslValue2.copyFrom(hslValue);
                }
            }
        }
        for (int j = 0; j < 8; ++j) {
            final HslValue hslValue3 = hslProperty.customHslItems[j];
            if (hslValue3 != null) {
                final HslValue hslValue4 = this.customHslItems[j];
                if (hslValue4 != null) {
                    hslValue4.copyFrom(hslValue3);
                }
            }
        }
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof HslProperty)) {
            return false;
        }
        for (int i = 0; i < 8; ++i) {
            if (!this.defaultHslItems[i].equals(((HslProperty)o).defaultHslItems[i])) {
                return false;
            }
        }
        for (int j = 0; j < 8; ++j) {
            if (!this.customHslItems[j].equals(((HslProperty)o).customHslItems[j])) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every non-null entry's strength is within 1.0E-4 of zero in all three channels.
     * Source and destination are ignored, so an entry with colours set but zero strength still
     * counts as empty.
     */
    public final boolean isEmpty() {
        final int length = this.defaultHslItems.length;
        final int n = 0;
        for (int i = 0; i < length; ++i) {
            final HslValue hslValue = this.defaultHslItems[i];
            if (hslValue != null && !HslValue.isZeroHsl(hslValue.strengthHsl)) {
                return false;
            }
        }
        for (int length2 = this.customHslItems.length, j = n; j < length2; ++j) {
            final HslValue hslValue2 = this.customHslItems[j];
            if (hslValue2 != null && !HslValue.isZeroHsl(hslValue2.strengthHsl)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        // Reports only the two array lengths, not the entries themselves.
        final StringBuilder sb = new StringBuilder("HslProperty{mDefaultHslItems=");
        sb.append(this.defaultHslItems.length);
        sb.append(", mCustomHslItems=");
        sb.append(this.customHslItems.length);
        sb.append('}');
        return sb.toString();
    }
}
