/*
 * Holds one HSL entry: a key, three-element source, destination and strength arrays, and two
 * lengths. The arrays are final and always three long, so clone, copyFrom and the setters copy
 * values into them rather than swapping arrays. isZeroHsl and isSameHsl compare the first three
 * channels with a 1.0E-4 tolerance, and equals and isDefault build on them.
 */
package app.adjust2;

import java.util.Arrays;

import geometry.GeometryUtils;

import logging.Logger2;

public final class HslValue implements Cloneable {
    public long key;
    public final float[] sourceHsl;
    public final float[] destinationHsl;
    public final float[] strengthHsl;
    public float leadingLength;
    public float trailingLength;

    public HslValue() {
        this.key = 0L;
        this.sourceHsl = new float[] { 0.0f, 0.0f, 0.0f };
        this.destinationHsl = new float[] { 0.0f, 0.0f, 0.0f };
        this.strengthHsl = new float[] { 0.0f, 0.0f, 0.0f };
        this.leadingLength = 0.0f;
        this.trailingLength = 0.0f;
    }

    /**
     * Reads only indices 0 to 2, so the argument needs at least three elements; for example,
     * [0.00005, 0, 0] counts as zero.
     */
    public static boolean isZeroHsl(final float[] array) {
        return GeometryUtils.isApproxEqual(array[0], 0.0f, 1.0E-4f) && GeometryUtils.isApproxEqual(array[1], 0.0f, 1.0E-4f) && GeometryUtils.isApproxEqual(array[2], 0.0f, 1.0E-4f);
    }

    public static boolean isSameHsl(final float[] array, final float[] array2) {
        return GeometryUtils.isApproxEqual(array[0], array2[0], 1.0E-4f) && GeometryUtils.isApproxEqual(array[1], array2[1], 1.0E-4f) && GeometryUtils.isApproxEqual(array[2], array2[2], 1.0E-4f);
    }

    @Override
    public final HslValue clone() throws CloneNotSupportedException {
        // Builds a new instance and copies values across instead of calling Object.clone, which
        // would leave the clone sharing the final arrays with this one.
        final HslValue hslValue = new HslValue();
        hslValue.key = this.key;
        final float[] sourceHsl = this.sourceHsl;
        final int length = sourceHsl.length;
        System.arraycopy(sourceHsl, 0, hslValue.sourceHsl, 0, length);
        System.arraycopy(this.destinationHsl, 0, hslValue.destinationHsl, 0, this.destinationHsl.length);
        System.arraycopy(this.strengthHsl, 0, hslValue.strengthHsl, 0, this.strengthHsl.length);
        hslValue.leadingLength = this.leadingLength;
        hslValue.trailingLength = this.trailingLength;
        return hslValue;
    }

    /**
     * A null source leaves this entry unchanged.
     */
    public final void copyFrom(final HslValue hslValue) {
        if (hslValue == null) {
            return;
        }
        this.key = hslValue.key;
        System.arraycopy(hslValue.sourceHsl, 0, this.sourceHsl, 0, hslValue.sourceHsl.length);
        System.arraycopy(hslValue.destinationHsl, 0, this.destinationHsl, 0, hslValue.destinationHsl.length);
        System.arraycopy(hslValue.strengthHsl, 0, this.strengthHsl, 0, hslValue.strengthHsl.length);
        this.leadingLength = hslValue.leadingLength;
        this.trailingLength = hslValue.trailingLength;
    }

    @Override
    public final boolean equals(final Object o) {
        // Key and both lengths must match exactly, and source and destination must match within
        // 1.0E-4; strengthHsl is not compared.
        return o instanceof HslValue && this.key == ((HslValue)o).key && isSameHsl(this.sourceHsl, ((HslValue)o).sourceHsl) && isSameHsl(this.destinationHsl, ((HslValue)o).destinationHsl) && this.leadingLength == ((HslValue)o).leadingLength && this.trailingLength == ((HslValue)o).trailingLength;
    }

    public final boolean isDefault() {
        // Strength is not checked, so an entry with only a strength set still counts as default.
        return this.key == 0L && GeometryUtils.isApproxEqual(this.leadingLength, 0.0f, 1.0E-4f) && GeometryUtils.isApproxEqual(this.trailingLength, 0.0f, 1.0E-4f) && isZeroHsl(this.sourceHsl) && isZeroHsl(this.destinationHsl);
    }

    public final void setDestinationHsl(final float[] array) {
        // Null or wrong-length input, such as a two-element array, is ignored without error and
        // keeps the current values.
        if (array != null && array.length == this.destinationHsl.length) {
            System.arraycopy(array, 0, this.destinationHsl, 0, array.length);
        }
    }

    public final void setSourceHsl(final float[] a) {
        // Follows the same input rule as setDestinationHsl, and also logs any accepted values.
        if (a != null && a.length == this.sourceHsl.length) {
            Logger2.log("HslValue", "setSourceHsl " + Arrays.toString(a));
            System.arraycopy(a, 0, this.sourceHsl, 0, a.length);
        }
    }

    public final void setStrengthHsl(final float[] array) {
        if (array != null && array.length == this.strengthHsl.length) {
            System.arraycopy(array, 0, this.strengthHsl, 0, array.length);
        }
    }

    @Override
    public final String toString() {
        // Multi-line dump of every field, suited to logging.
        final StringBuilder sb = new StringBuilder("HslValue=key=");
        sb.append(this.key);
        sb.append("\nSourceHsl=");
        sb.append(Arrays.toString(this.sourceHsl));
        sb.append("\nDestinationHsl=");
        sb.append(Arrays.toString(this.destinationHsl));
        sb.append("\nStrengthHsl=");
        sb.append(Arrays.toString(this.strengthHsl));
        sb.append("\nleadingLength=");
        sb.append(this.leadingLength);
        sb.append("\ntrailingLength=");
        sb.append(this.trailingLength);
        return sb.toString();
    }
}
