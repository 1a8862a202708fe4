/*
 * Mutable int width and height pair stored without validation; equals compares both fields, and
 * because they are public and writable, a size used as a hash key must not be changed while it is
 * stored.
 */
package app.geom;

import androidx.annotation.NonNull;

public final class IntSize {

    // (width, height)
    public int width;
    public int height;

    public IntSize(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        if (obj instanceof IntSize) {
            IntSize other = (IntSize) obj;
            return (width == other.width) && (height == other.height);
        }
        return false;
    }

    /**
     * Example: 1x1 gives 0x10000 ^ 1 = 65537, while a plain width ^ height would send every square
     * size to 0.
     */
    @Override
    public int hashCode() {
        // 宽度高低16位互换后与高度异或
        return height ^ (width >>> 16 | width << 16);
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
