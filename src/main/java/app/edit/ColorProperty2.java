/*
 * Holds one colour setting: a style code, a packed colour int, an opacity and an enabled flag.
 * Gson serializes the fields under the short keys given in each annotation.
 */
package app.edit;

import android.graphics.Color;

import app.base.CopyableBase;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class ColorProperty2 extends CopyableBase {
    @SerializedName("CSP_1")
    public int style;

    @SerializedName("CSP_3")
    public int color;

    @SerializedName("CSP_4")
    public boolean enabled;

    @SerializedName("COP_2")
    public int opacity;

    public ColorProperty2() {
        this.style = 0;
        this.opacity = 50;
        // The default is fully transparent, since all four ARGB bytes are zero.
        this.color = Color.parseColor("#00000000");
        this.enabled = true;
    }

    @Override // app.base.CopyableBase
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (ColorProperty2) super.copy();
    }

    @Override // app.base.CopyableBase
    public final Object clone() throws CloneNotSupportedException {
        return (ColorProperty2) super.copy();
    }

    /**
     * Equality needs the exact same class and compares only style, opacity and color. Two
     * instances that differ only in enabled are equal.
     */
    public final boolean equals(Object obj) {
        if (obj == null || ColorProperty2.class != obj.getClass()) {
            return false;
        }
        ColorProperty2 colorProperty2 = (ColorProperty2) obj;
        return this.style == colorProperty2.style && this.opacity == colorProperty2.opacity && this.color == colorProperty2.color;
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances always hash alike.
     */
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.style), Integer.valueOf(this.opacity), Integer.valueOf(this.color));
    }
}
