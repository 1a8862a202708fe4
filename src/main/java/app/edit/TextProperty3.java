/*
 * Adds text styling to PathInfo: the text, size, font family and style, a label, gravity, a colour
 * string and shadow offsets. copy builds a new instance through copyFrom, which copies the base
 * fields first. setColor stores transparent or missing colours as an empty string. isEmpty then
 * treats such text as having nothing to draw.
 */
package app.edit;

import android.text.TextUtils;

public final class TextProperty3 extends PathInfo {
    public String text;
    public float textSize;
    public String fontFamily;
    public String fontStyle;
    public String label;
    public int gravity;
    public String color;
    public int shadowX;
    public int shadowY;

    public TextProperty3() {
        super();
        this.textSize = 0.0f;
        this.text = "";
        this.fontFamily = "";
        this.fontStyle = "";
        this.label = "";
        this.gravity = 0;
        this.color = "#00000000";
        this.shadowX = 0;
        this.shadowY = 0;
    }

    @Override // app.edit.PathInfo
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final TextProperty3 copy() {
        TextProperty3 textProperty3 = new TextProperty3();
        textProperty3.copyFrom(this);
        return textProperty3;
    }

    /**
     * Gravity and the base path fields are not compared. The size may differ by less than 0.005. A
     * null text, fontFamily, fontStyle or label on this instance throws NullPointerException.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof TextProperty3)) {
            return false;
        }
        TextProperty3 textProperty3 = (TextProperty3) obj;
        return Math.abs(this.textSize - textProperty3.textSize) < 0.005f && this.text.equals(textProperty3.text) && this.fontFamily.equals(textProperty3.fontFamily) && this.fontStyle.equals(textProperty3.fontStyle) && this.label.equals(textProperty3.label) && TextUtils.equals(this.color, textProperty3.color) && this.shadowX == textProperty3.shadowX && this.shadowY == textProperty3.shadowY;
    }

    /**
     * The base fields come first, then this class's own fields.
     */
    public final void copyFrom(TextProperty3 textProperty3) {
        super.copyFrom(textProperty3);
        this.textSize = textProperty3.textSize;
        this.text = textProperty3.text;
        this.fontFamily = textProperty3.fontFamily;
        this.fontStyle = textProperty3.fontStyle;
        this.label = textProperty3.label;
        this.gravity = textProperty3.gravity;
        this.color = textProperty3.color;
        this.shadowX = textProperty3.shadowX;
        this.shadowY = textProperty3.shadowY;
    }

    /**
     * Empty when the size is about zero, the colour is empty, or both text and fontStyle are
     * empty. Example: size 12, colour "#FF0000" and text "hi" is not empty, but with empty text
     * and empty fontStyle it is.
     */
    public final boolean isEmpty() {
        return Math.abs(this.textSize) <= 1.0E-4f || TextUtils.isEmpty(this.color) || (TextUtils.isEmpty(this.text) && TextUtils.isEmpty(this.fontStyle));
    }

    /**
     * Sets the colour to an empty string rather than the constructor's default, so a reset
     * instance is empty by colour as well as by size.
     */
    public final void reset() {
        this.firstPath = "";
        this.secondPath = "";
        this.textSize = 0.0f;
        this.text = "";
        this.fontFamily = "";
        this.fontStyle = "";
        this.label = "";
        this.gravity = 0;
        this.color = "";
        this.shadowX = 0;
        this.shadowY = 0;
    }

    /**
     * Null, empty and the all-zero colour string are all stored as an empty string, which isEmpty
     * counts as no colour.
     */
    public final void setColor(String color) {
        if (TextUtils.isEmpty(color) || color.equals("#00000000")) {
            this.color = "";
        } else {
            this.color = color;
        }
    }
}
