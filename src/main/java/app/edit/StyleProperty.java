/*
 * Adds an outline width to PathInfo's path fields.
 */
package app.edit;

public final class StyleProperty extends PathInfo {
    public float outlineWidth;

    public StyleProperty() {
        this.outlineWidth = 0.0f;
    }

    @Override // app.edit.PathInfo
    public final Object clone() throws CloneNotSupportedException {
        return (StyleProperty) super.clone();
    }

    /**
     * The width is set, then PathInfo's copyFrom is applied to the new instance.
     */
    public final StyleProperty copy() {
        StyleProperty styleProperty = new StyleProperty();
        styleProperty.outlineWidth = this.outlineWidth;
        styleProperty.copyFrom(this);
        return styleProperty;
    }

    /**
     * Compares the width within 0.0001 and firstPath only, leaving secondPath out. A null
     * firstPath on this instance throws NullPointerException.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof StyleProperty)) {
            return false;
        }
        StyleProperty styleProperty = (StyleProperty) obj;
        return Math.abs(this.outlineWidth - styleProperty.outlineWidth) <= 0.0001f && this.firstPath.equals(styleProperty.firstPath);
    }

    /**
     * Clears both paths to empty strings and zeroes the width.
     */
    public final void reset() {
        this.firstPath = "";
        this.secondPath = "";
        this.outlineWidth = 0.0f;
    }
}
