/*
 * Immutable float width and height pair: the constructor passes each value with its field name to
 * ValueCheckUtils.requireFinite before storing it, equals compares both fields with exact float
 * equality, and toString prints them as widthxheight.
 */
package app.geom;

import androidx.annotation.NonNull;

import com.alnolix.midaza.utils.normal.ValueCheckUtils;

public final class FloatSize {

    // 浮点型的尺寸
    public final float width;

    public final float height;

    public FloatSize(float w, float h) {
        ValueCheckUtils.requireFinite("width", w);
        width = w;
        ValueCheckUtils.requireFinite("height", h);
        height = h;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        if (obj instanceof FloatSize) {
            FloatSize other = (FloatSize) obj;
            return (width == other.width) && (height == other.height);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the raw bit patterns, so any square size such as 2.0x2.0 hashes to 0.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
