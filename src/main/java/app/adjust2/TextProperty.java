/*
 * Adds text content, placement, font, colour, alignment and an area mask reference to the base
 * effect fields, with equality and cloning that cover both sets.
 */
package app.adjust2;

import android.graphics.PointF;

public final class TextProperty extends BaseProperty {
    public String text;
    public PointF position;
    public float size;
    public String fontName;
    public int color;
    public int alignment;
    /** Area mask image of the region (modes 1 and 2), and the AreaMaskSource mode (3: no image). */
    public String maskPath;
    public int maskMode;

    /**
     * Starts with empty text and a zero point, so clone and sameContent have a position to read.
     */
    public TextProperty() {
        this.text = "";
        this.position = new PointF();
        this.color = 0;
        this.alignment = 0;
    }

    /**
     * Leaves text and position null and sets createdAt through the base constructor.
     */
    public TextProperty(final long time) {
        super(time);
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof TextProperty && this.sameContent((TextProperty)o);
    }

    @Override
    public final TextProperty clone() throws CloneNotSupportedException {
        // copyFrom fills the base fields, including type, first. position is copied by value, so
        // the clone gets its own PointF.
        final TextProperty textProperty = new TextProperty();
        textProperty.copyFrom(this);
        textProperty.text = this.text;
        textProperty.position.set(this.position.x, this.position.y);
        textProperty.size = this.size;
        textProperty.fontName = this.fontName;
        textProperty.color = this.color;
        textProperty.alignment = this.alignment;
        textProperty.maskPath = this.maskPath;
        textProperty.maskMode = this.maskMode;
        return textProperty;
    }

    public final boolean isEmpty() {
        // Only the base effect values count; text and layout never make an instance non-empty.
        return !this.hasTransform() && !this.hasOpacity() && !this.hasVignette() && !this.hasGrainSize() && !this.hasBlur();
    }

    public final boolean sameContent(final TextProperty textProperty) {
        // Objects.equals allows text, fontName and maskPath to be null on either side, and base
        // type is not compared because isEqualTo leaves it out.
        return this.isEqualTo(textProperty) && java.util.Objects.equals(this.text, textProperty.text) && this.position.equals(textProperty.position) && this.size == textProperty.size && java.util.Objects.equals(this.fontName, textProperty.fontName) && this.color == textProperty.color && this.alignment == textProperty.alignment && java.util.Objects.equals(this.maskPath, textProperty.maskPath) && this.maskMode == textProperty.maskMode;
    }
}
