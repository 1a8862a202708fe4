/*
 * Holds a named color with a strength value, on top of the two paths inherited from PathInfo. copy
 * creates a new instance and fills it through copyFrom, which also passes the inherited state to
 * PathInfo.copyFrom.
 */
package app.edit;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public final
class ColorProperty extends PathInfo {

    public
    float strength;

    public
    String color;

    //颜色名
    public
    String label;

    public
    ColorProperty() {
        strength = 0.f;
        color = "#00000000";
        label = "";
    }

    @Override
    public
    Object clone() throws CloneNotSupportedException {
        return (ColorProperty) super.clone();
    }

    public
    ColorProperty copy() {
        ColorProperty cp = new ColorProperty();
        cp.copyFrom(this);
        return cp;
    }

    /**
     * Strength matches within 0.0001. The inherited paths are not compared, so two instances that
     * differ only in firstPath or secondPath are equal.
     */
    @Override
    public final
    boolean equals(Object obj) {
        if (!(obj instanceof ColorProperty)) {
            return false;
        }

        final ColorProperty that = (ColorProperty) obj;

        return Math.abs(strength - that.strength) <= 0.0001f
                && color.equals(that.color)
                && label.equals(that.label);
    }

    public
    void copyFrom(@Nullable ColorProperty property) {
        // A null source leaves this instance unchanged.
        if (property == null) {
            return;
        }

        super.copyFrom(property);

        strength = property.strength;
        color = property.color;
        label = property.label;
    }

    public
    void reset() {
        firstPath = "";
        secondPath = "";

        strength = 0.f;
        color = "#00000000";
        label = "";
    }

    /**
     * Null or empty input falls back to the same default that the constructor and reset use.
     */
    public
    void setColor(String color) {
        if (TextUtils.isEmpty(color)) {
            this.color = "#00000000";
        } else {
            this.color = color;
        }
    }
}
